/*
 * Draws a whole chart on each pass of onDraw: the view and padded-area backgrounds, an optional
 * title that can push the plot down, then label paints whose measured sizes cut the plot rectangle
 * out of what is left. Each axis is drawn into that plot by drawAxis, y first, then every added
 * line series loads its points from the x axis start, prepares its renderer and draws through one
 * SChartGLDrawer bound to the same canvas, plot and axes. Setters only store values and take
 * effect on the next draw. onDraw reads both axes without a check, so both must be set before the
 * view is drawn.
 */
package com.rentavan.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: a title, an x and a y axis and line series, drawn on its Canvas. The plot lies
 * inside the padding, below the title, with the y labels at its left and the x labels below it.
 */
public class ShinobiChart extends View implements CanvasMetrics {
    /**
     * Tick mark length, and gap between tick and label, in dp.
     */
    private static final float TICK = 4;
    private final TitleStyle titleStyle = new TitleStyle();
    private final ChartStyle style = new ChartStyle();
    /**
     * Package-visible so drawing code can walk it; addSeries appends, and series are drawn in this
     * order.
     */
    final List<LineSeries> series = new ArrayList<>();
    private String title;
    private String licenseKey;
    Axis xAxis;
    Axis yAxis;

    public ShinobiChart(Context context) {
        super(context);
    }

    public ShinobiChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TitleStyle getTitleStyle() {
        return titleStyle;
    }

    public ChartStyle getStyle() {
        return style;
    }

    /**
     * Keeps the key; nothing checks it.
     */
    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setXAxis(Axis xAxis) {
        this.xAxis = xAxis;
    }

    public void setYAxis(Axis yAxis) {
        this.yAxis = yAxis;
    }

    public void addSeries(LineSeries lineSeries) {
        // The index is read before the add, so the first series gets 0, the second 1, and so on;
        // adding the same series twice adds it twice with two indexes.
        lineSeries.glRenderer.seriesIndex = series.size();
        series.add(lineSeries);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // The density from these metrics turns every dp size used in drawing into pixels.
        return getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getDisplayMetrics().density;
        // With density 2 the 4 dp tick is 8 px, so labels sit 16 px from the plot edge.
        float tick = TICK * density;
        canvas.drawColor(style.backgroundColor);
        // The area is the view minus its padding; the background colour fills the whole view, the
        // canvas background colour only this area.
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRect(area, paint(style.canvasBackgroundColor, 0));

        if (title != null) {
            Paint text = paint(titleStyle.textColor, 0);
            text.setTypeface(titleStyle.typeface);
            text.setTextSize(titleStyle.textSize * density);
            text.setTextAlign(Paint.Align.CENTER);
            // Example: margin 4 and padding 2 at density 2 give an inset of 12 px; with a 16 dp
            // title (32 px) the baseline lands 44 px below the area top, so the glyphs sit under
            // the inset.
            float inset = (titleStyle.margin + titleStyle.padding) * density;
            canvas.drawText(title, area.centerX(), area.top + inset + text.getTextSize(), text);
            if (!titleStyle.overlapsChart) {
                // With the numbers above the plot loses 2 * 12 + 32 = 56 px at the top; an
                // overlapping title is drawn over the plot and takes no space.
                area.top += 2 * inset + text.getTextSize();
            }
        }

        Paint yText = labelPaint(yAxis, true, density);
        Paint xText = labelPaint(xAxis, false, density);
        // Turned x labels reach down by their length times the sine of the turn.
        double angle = Math.toRadians(xAxis.style.tickStyle.labelOrientation.angle);
        // A DIAGONAL turn of -45 degrees with a 100 px longest label adds about 70.7 px to the
        // text size; HORIZONTAL adds 0 and VERTICAL the full 100 px.
        float xLabelHeight = xText.getTextSize()
                + xText.measureText(xAxis.longestLabel()) * (float) Math.abs(Math.sin(angle));
        // The left edge leaves the widest y label plus tick and gap; the bottom leaves the x label
        // height plus tick and gap; top and right keep the area's edges.
        RectF plot = new RectF(area.left + yText.measureText(yAxis.longestLabel()) + 2 * tick, area.top,
                area.right, area.bottom - xLabelHeight - 2 * tick);
        canvas.drawRect(plot, paint(style.plotAreaBackgroundColor, 0));
        drawAxis(canvas, yAxis, true, plot, yText, density);
        drawAxis(canvas, xAxis, false, plot, xText, density);

        // One drawer serves all series, since it only depends on the canvas, the plot and the two
        // axes.
        SChartGLDrawer drawer = new SChartGLDrawer(canvas, plot, xAxis, yAxis);
        for (LineSeries lineSeries : series) {
            // The per-series order is load points, prepare the renderer, then draw; the load
            // happens on every pass from the current x axis start.
            lineSeries.loadPoints(xAxis.start);
            lineSeries.renderer.prepare();
            lineSeries.glRenderer.draw(this, drawer);
        }
    }

    /**
     * Draws the gridline, tick mark and label of each major tick, then the axis line.
     */
    private static void drawAxis(Canvas canvas, Axis axis, boolean vertical, RectF plot, Paint text, float density) {
        // Gridlines and ticks share the tick line colour but use separate paints, so the dash
        // effect reaches only the gridlines.
        AxisStyle axisStyle = axis.style;
        float tick = TICK * density;
        Paint tickPaint = paint(axisStyle.tickStyle.lineColor, density);
        Paint gridPaint = paint(axisStyle.tickStyle.lineColor, density);
        if (axisStyle.gridlineStyle.dashed) {
            // Dash and gap both equal one tick length: at density 2, 8 px on and 8 px off.
            gridPaint.setPathEffect(new DashPathEffect(new float[] {tick, tick}, 0));
        }
        float angle = axisStyle.tickStyle.labelOrientation.angle;

        for (double value : axis.majorTickValues()) {
            // With NEITHER_PERSIST the loop stops at the first tick value exactly equal to the
            // axis end, so that tick, its gridline, its label and any later ticks are skipped.
            if (value == axis.end && axis.clippingModeHigh == TickMark.ClippingMode.NEITHER_PERSIST) {
                break;
            }
            float x;
            float y;
            if (vertical) {
                // Values map from plot bottom to plot top, so larger values are drawn higher.
                y = axis.toPixel(value, plot.bottom, plot.top);
                if (axisStyle.gridlineStyle.shown) {
                    canvas.drawLine(plot.left, y, plot.right, y, gridPaint);
                }
                canvas.drawLine(plot.left - tick, y, plot.left, y, tickPaint);
                // The right-aligned label ends two ticks left of the axis; moving the baseline
                // down a third of the text size brings the label's middle near the tick line.
                x = plot.left - 2 * tick;
                y += text.getTextSize() / 3;
            } else {
                x = axis.toPixel(value, plot.left, plot.right);
                if (axisStyle.gridlineStyle.shown) {
                    canvas.drawLine(x, plot.top, x, plot.bottom, gridPaint);
                }
                canvas.drawLine(x, plot.bottom, x, plot.bottom + tick, tickPaint);
                // The x label baseline sits one text size below the tick and its gap.
                y = plot.bottom + 2 * tick + text.getTextSize();
            }
            // Rotating about the label's own anchor turns it in place; save and restore keep the
            // turn from reaching the next label or the axis line.
            canvas.save();
            canvas.rotate(angle, x, y);
            canvas.drawText(axis.label(value), x, y, text);
            canvas.restore();
        }

        // Both axis lines start at the plot's bottom-left corner: the y line goes up to the top,
        // the x line across to the right.
        canvas.drawLine(plot.left, plot.bottom, vertical ? plot.left : plot.right, vertical ? plot.top : plot.bottom,
                paint(axisStyle.lineColor, axisStyle.lineWidth * density));
    }

    /**
     * Labels end at their tick, except unturned x labels, which are centred under it.
     */
    private static Paint labelPaint(Axis axis, boolean vertical, float density) {
        TickStyle tickStyle = axis.style.tickStyle;
        Paint text = paint(tickStyle.labelColor, 0);
        text.setTextSize(tickStyle.labelTextSize * density);
        // Y labels always right-align, as do turned x labels, so their ends meet the tick.
        boolean centred = !vertical && tickStyle.labelOrientation == TickMark.Orientation.HORIZONTAL;
        text.setTextAlign(centred ? Paint.Align.CENTER : Paint.Align.RIGHT);
        return text;
    }

    private static Paint paint(int color, float width) {
        // Width 0 gives a hairline when the paint strokes a line; these paints keep the default
        // fill style, so rectangles are filled whatever the width.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }
}
