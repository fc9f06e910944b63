package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Stand-in for the OpenGL renderer that draws on the chart's Canvas instead. It draws the line
 * strips, area fills and points it is handed, mapping data coordinates through the axes' ranges;
 * x coordinates count from the x axis start. Values are taken on y, as in the horizontal series
 * this app draws. Band fills, OHLC points and radial slices, which this app never reaches, draw
 * nothing.
 */
class SChartGLDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Canvas canvas;
    private final RectF plot;
    private final Axis xAxis;
    private final Axis yAxis;

    SChartGLDrawer(Canvas canvas, RectF plot, Axis xAxis, Axis yAxis) {
        this.canvas = canvas;
        this.plot = plot;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    /**
     * Point buffers are always filled before points are drawn.
     */
    boolean getPerformCalculations() {
        return true;
    }

    void drawLineStrip(float[] vertices, Series<?> series, int count, int color, int colorBelowBaseline,
                       float width, float baseline, int horizontal, int seriesIndex) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        for (int i = 2; i < count; i += 2) {
            // Crossing vertices split the strip, so each segment lies on one side of the baseline.
            paint.setColor(vertices[i - 1] + vertices[i + 1] >= 2 * baseline ? color : colorBelowBaseline);
            canvas.drawLine(x(vertices[i - 2]), y(vertices[i - 1]), x(vertices[i]), y(vertices[i + 1]), paint);
        }
    }

    /**
     * Fills between the strip and the baseline; with gradients the fill fades to the gradient
     * colour at the baseline, or when that is unset to the fill colour made transparent.
     */
    void drawHorizontalFill(float[] vertices, Series<?> series, int count, int color, int colorBelowBaseline,
                            int gradient, int gradientBelowBaseline, boolean gradientSet, boolean gradientBelowSet,
                            float baseline, float upperSpan, float lowerSpan, int horizontal, boolean gradientsUsed,
                            int seriesIndex) {
        if (count == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(x(vertices[0]), y(baseline));
        for (int i = 0; i < count; i += 2) {
            path.lineTo(x(vertices[i]), y(vertices[i + 1]));
        }
        path.lineTo(x(vertices[count - 2]), y(baseline));
        paint.setStyle(Paint.Style.FILL);
        float base = y(baseline);
        fillSide(path, color, gradientSet ? gradient : color & 0xffffff, gradientsUsed,
                y(baseline + upperSpan), base, true);
        fillSide(path, colorBelowBaseline, gradientBelowSet ? gradientBelowBaseline : colorBelowBaseline & 0xffffff,
                gradientsUsed, y(baseline - lowerSpan), base, false);
    }

    /**
     * Fills the part of path on one side of the baseline, fading from color at far to gradient at
     * the baseline.
     */
    private void fillSide(Path path, int color, int gradient, boolean gradientsUsed, float far, float base, boolean above) {
        paint.setShader(gradientsUsed ? new LinearGradient(0, far, 0, base, color, gradient, Shader.TileMode.CLAMP) : null);
        paint.setColor(gradientsUsed ? Color.BLACK : color);
        canvas.save();
        canvas.clipRect(plot.left, above ? plot.top : base, plot.right, above ? base : plot.bottom);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    void drawBandSeriesFill(float[] vertices, Series<?> series, float[] lowerVertices, int count, int color,
                            int colorBelowBaseline, int invertedFlag, int crossingCount, int seriesIndex) {
    }

    /**
     * Draws a filled circle of radii[i] at each point, in the colour for its side of the baseline.
     */
    void drawDataPoints(float[] vertices, Series<?> series, int[] pointColors, int count, int color,
                        int colorBelowBaseline, float radius, float[] radii, float outlineWidth, float baseline,
                        int horizontal, int seriesIndex, boolean lastPass) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i += 2) {
            paint.setColor(vertices[i + 1] >= baseline ? color : colorBelowBaseline);
            canvas.drawCircle(x(vertices[i]), y(vertices[i + 1]), radii[i / 2], paint);
        }
    }

    void drawOHLCPoints(float[] vertices, Series<?> series, int count, int[] fillColors, int[] gradientColors,
                        int orientation, float opacity, float trunkWidth, float armWidth, float[] allSeriesPoints) {
    }

    void drawRadialSlice(int index, Series<?> series, float startAngle, float endAngle, float innerRadius,
                         float outerRadius, float strokeWidth, int flavorColor, int crustColor, boolean crustShown,
                         float crustThickness, int radialEffect, float pixelToVertexFactor) {
    }

    private float x(float value) {
        return xAxis.toPixel(xAxis.start + value, plot.left, plot.right);
    }

    private float y(float value) {
        return yAxis.toPixel(value, plot.bottom, plot.top);
    }
}
