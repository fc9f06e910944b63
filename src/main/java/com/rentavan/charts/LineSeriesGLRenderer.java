/*
 * Turns the buffers that LineSeriesRenderer prepares into draw calls on SChartGLDrawer for one
 * line series: an area or band fill, then the line strip, then the data points. The
 * package-private fields (vertices, secondaryVertices, writeIndex, crossingCount, upperSpan,
 * lowerSpan and the point counters) are written by LineSeriesRenderer before draw runs. draw then
 * reads the series' current style through updateStyle and scales widths and radii by the pixel
 * factor. Point drawing reuses the vertices array as scratch space, so it has to come after the
 * fill and line calls that read the line vertices.
 */
package com.rentavan.charts;

class LineSeriesGLRenderer extends GLRendererBase<LineSeries> {
    /**
     * Number of floats of line data in vertices (two per vertex, crossing vertices included);
     * passed as the count to the fill and line draws.
     */
    int writeIndex = 0;
    /**
     * Baseline crossings counted by LineSeriesRenderer; allocateBuffers reserves two extra
     * vertices per crossing, and the band fill receives it.
     */
    int crossingCount;
    /**
     * Distance from the baseline to the largest value, set by computeExtents; it is floored at
     * 0.01, so it is never zero when passed to the horizontal fill.
     */
    float upperSpan;
    float lowerSpan;
    float[] vertices;

    /**
     * Set true by countPoint and not cleared by this class; it switches drawPoints to its two-pass
     * path.
     */
    boolean hasSelectedPoints = false;
    /**
     * Counts written by countPoint; a count of zero hides that group in hasVisiblePoints and
     * hasVisibleSelectedPoints.
     */
    int selectedPointCount;
    int pointCount;
    /**
     * Second edge of a stacked band, filled by appendPoint; it is used only by the band fill.
     */
    float[] secondaryVertices;

    private SeriesStyle.FillStyle fillStyle;
    private boolean lineShown;
    private boolean hasNextSeries;
    private int areaColor;
    private int areaColorGradient;
    private int lineColor;
    private int areaColorBelowBaseline;
    private int areaColorGradientBelowBaseline;
    private int lineColorBelowBaseline;
    private float lineWidth;

    private float valueScale;
    private int[] pointColors;
    private float[] pointRadii;
    private float[] innerRadii;
    private float pointRadius;
    private float pointInnerRadius;
    private float selectedPointRadius;
    private float selectedPointInnerRadius;
    private float pointOutlineWidth;
    private float selectedPointOutlineWidth;
    private int pointColor;
    private int pointInnerColor;
    private int pointColorBelowBaseline;
    private int pointInnerColorBelowBaseline;
    private int selectedPointColor;
    private int selectedPointInnerColor;
    private int selectedPointColorBelowBaseline;
    private int selectedInnerColorBelowBaseline;

    /**
     * Zero-length buffers passed when the drawer is not performing calculations, so no point data
     * needs to be built.
     */
    private static float[] EMPTY_FLOAT_ARRAY = new float[0];
    private static int[] EMPTY_INT_ARRAY = new int[0];

    LineSeriesGLRenderer(LineSeries series) {
        super(series);
    }

    @Override
    void draw(SChartGLDrawer drawer, float[] allSeriesOpenGLPoints, float innerRadiusPixels) {
        // updateStyle must run before the draws because it refreshes points and every colour and
        // width they use. valueScale must also be set before drawPoints, since
        // storePointAttributes multiplies per-point sizes by it.
        if (series.isVisible()) {
            updateStyle(series, innerRadiusPixels);
            this.valueScale = innerRadiusPixels;
            drawAreaFill(drawer, writeIndex);
            drawLine(drawer, writeIndex);
            drawPoints(drawer);
        }
    }

    /**
     * The ensure methods reallocate only when the length differs and never clear the contents, so
     * values from an earlier frame remain until they are overwritten.
     */
    void ensureVertexCapacity(int numFloats) {
        if (vertices == null || vertices.length != numFloats) {
            vertices = new float[numFloats];
        }
    }

    void ensureSecondaryCapacity(int numFloats) {
        if (secondaryVertices == null || secondaryVertices.length != numFloats) {
            secondaryVertices = new float[numFloats];
        }
    }

    void ensurePointRadii(int numPoints) {
        if (pointRadii == null || pointRadii.length != numPoints) {
            pointRadii = new float[numPoints];
        }
    }

    void ensureInnerRadii(int numPoints) {
        if (innerRadii == null || innerRadii.length != numPoints) {
            innerRadii = new float[numPoints];
        }
    }

    void ensurePointColors(int numPoints) {
        if (pointColors == null || pointColors.length != numPoints) {
            pointColors = new int[numPoints];
        }
    }

    private void drawAreaFill(SChartGLDrawer drawer, int writeIndex) {
        boolean gradientsUsed;
        // A stacked series (one with a next series) fills the band between vertices and
        // secondaryVertices; any other series fills towards the baseline, using upperSpan and
        // lowerSpan.
        if (fillStyle != SeriesStyle.FillStyle.NONE) {
            if (hasNextSeries) {
                drawer.drawBandSeriesFill(
                        vertices,
                        series,
                        secondaryVertices,
                        writeIndex,
                        areaColor,
                        areaColorBelowBaseline,
                        series.orientation.getInvertedFlag(),
                        crossingCount,
                        seriesIndex);
            } else {
                // The gradient flag comes from the fill style, while each gradient colour is
                // enabled separately by being non-zero.
                gradientsUsed = fillStyle == SeriesStyle.FillStyle.GRADIENT;
                drawer.drawHorizontalFill(
                        vertices,
                        series,
                        writeIndex,
                        areaColor,
                        areaColorBelowBaseline,
                        areaColorGradient, areaColorGradientBelowBaseline,
                        isNonZero(areaColorGradient), isNonZero(areaColorGradientBelowBaseline),
                        baseline, upperSpan, lowerSpan,
                        (1 - series.orientation.getInvertedFlag()), gradientsUsed, seriesIndex);
            }
        }
    }

    private void drawLine(SChartGLDrawer drawer, int writeIndex) {
        // lineColor may already have been replaced by the area line colour in updateStyle, so a
        // filled area with a zero area line colour draws no line.
        if (isNonZero(lineColor) && lineShown) {

            drawer.drawLineStrip(
                    vertices,
                    series,
                    writeIndex,
                    lineColor,
                    lineColorBelowBaseline,
                    lineWidth,
                    baseline,
                    (1 - series.orientation.getInvertedFlag()), seriesIndex);
        }
    }

    /**
     * When selection is in play, unselected points are drawn first and selected points second,
     * each pass packing its points from the start of vertices. The last argument of drawDataPoints
     * is true exactly when no further drawDataPoints call follows for this series in this call.
     */
    private void drawPoints(SChartGLDrawer drawer) {
        if (drawer.getPerformCalculations()) {
            if (hasSelectedPoints) {
                // Plot non-selected points
                if (hasVisiblePoints()) {
                    // This local shadows the field, so the line's vertex count in the field is
                    // left intact; here it counts only the floats of the points packed for this
                    // pass.
                    int writeIndex = 0;
                    for (int i = 0; i < points.dataPoints.length; i++) {
                        InternalDataPoint point = points.dataPoints[i];
                        if (!point.selected) {
                            vertices[writeIndex] = (float) point.renderX;
                            vertices[writeIndex + 1] = (float) point.renderY;
                            storePointAttributes(point, writeIndex);
                            writeIndex += 2;
                        }
                    }
                    // The inner disc is drawn only with a positive inner radius and a non-zero
                    // inner colour; it reuses the same packed positions with innerRadii and an
                    // outline width of 0.
                    boolean plotInner = pointInnerRadius > 0 && pointInnerColor != 0;
                    drawer.drawDataPoints(vertices, series, pointColors, writeIndex,
                            pointColor, pointColorBelowBaseline, pointRadius, pointRadii, pointOutlineWidth,
                            baseline, (1 - series.orientation.getInvertedFlag()), seriesIndex,
                            !plotInner && !hasVisibleSelectedPoints());
                    if (plotInner) {
                        drawer.drawDataPoints(vertices, series, pointColors, writeIndex,
                                pointInnerColor, pointInnerColorBelowBaseline, pointRadius, innerRadii, 0, baseline,
                                (1 - series.orientation.getInvertedFlag()), seriesIndex, !hasVisibleSelectedPoints());
                    }
                }

                // Plot selected points
                if (hasVisibleSelectedPoints()) {
                    // Restarting at 0 overwrites the unselected pass's data in vertices,
                    // pointColors and the radius arrays, which is why that pass is drawn first.
                    int writeIndex = 0;
                    for (int i = 0; i < points.dataPoints.length; i++) {
                        InternalDataPoint point = points.dataPoints[i];
                        if (point.selected) {
                            vertices[writeIndex] = (float) point.renderX;
                            vertices[writeIndex + 1] = (float) point.renderY;
                            storePointAttributes(point, writeIndex);
                            writeIndex += 2;
                        }
                    }

                    // Selected points use their own style's inner radius and colour to decide
                    // whether a second, inner pass is needed.
                    boolean plotInner = selectedPointInnerRadius > 0 && selectedPointInnerColor != 0;
                    drawer.drawDataPoints(vertices, series, pointColors, writeIndex,
                            selectedPointColor, selectedPointColorBelowBaseline, selectedPointRadius, pointRadii,
                            selectedPointOutlineWidth, baseline,
                            (1 - series.orientation.getInvertedFlag()), seriesIndex, !plotInner);
                    if (plotInner) {
                        drawer.drawDataPoints(vertices, series, pointColors, writeIndex,
                                selectedPointInnerColor, selectedInnerColorBelowBaseline, selectedPointRadius, innerRadii, 0, baseline,
                                (1 - series.orientation.getInvertedFlag()), seriesIndex, true);
                    }
                }
            } else {
                // This path is used while hasSelectedPoints is false, so countPoint has seen no
                // selected point; the loop still skips selected points.
                if (hasVisiblePoints()) {
                    int writeIndex = 0;
                    float radius = pointRadius;
                    for (int i = 0; i < points.dataPoints.length; i++) {
                        InternalDataPoint point = points.dataPoints[i];
                        if (!point.selected) {
                            vertices[writeIndex] = (float) point.renderX;
                            vertices[writeIndex + 1] = (float) point.renderY;
                            storePointAttributes(point, writeIndex);
                            writeIndex += 2;
                        }
                    }
                    boolean plotInner = pointInnerRadius > 0 && pointInnerColor != 0;
                    drawer.drawDataPoints(vertices, series, pointColors, writeIndex,
                            pointColor, pointColorBelowBaseline, radius, pointRadii, pointOutlineWidth,
                            baseline, (1 - series.orientation.getInvertedFlag()), seriesIndex, !plotInner);
                    if (plotInner) {
                        drawer.drawDataPoints(vertices, series, pointColors, writeIndex,
                                pointInnerColor, pointInnerColorBelowBaseline, radius, innerRadii, 0, baseline,
                                (1 - series.orientation.getInvertedFlag()), seriesIndex, true);
                    }
                }
            }
        } else {
            // Nothing to do unless some point is visible
            if (hasAnyVisiblePoints()) {
                // Draw with empty buffers
                drawer.drawDataPoints(EMPTY_FLOAT_ARRAY, null, EMPTY_INT_ARRAY,
                        0, pointColor, pointColorBelowBaseline, 0, EMPTY_FLOAT_ARRAY, pointOutlineWidth,
                        0, 0, seriesIndex, true);
            }
        }
    }

    /**
     * The style set follows the series' own selection state; the point styles inside it then
     * supply separate normal and selected point looks.
     */
    private void updateStyle(LineSeries series, double innerRadiusPixels) {
        LineSeriesStyle dataSeriesStyle = series.selected ? series.selectedStyle : series.normalStyle;
        hasNextSeries = series.hasNextSeries();
        points = series.points;
        lineShown = dataSeriesStyle.isLineShown();
        fillStyle = dataSeriesStyle.getFillStyle();
        areaColor = dataSeriesStyle.getAreaColor();
        areaColorGradient = dataSeriesStyle.getAreaColorGradient();
        lineColor = dataSeriesStyle.getLineColor();
        lineWidth = dataSeriesStyle.getLineWidth();
        areaColorBelowBaseline = dataSeriesStyle.getAreaColorBelowBaseline();
        areaColorGradientBelowBaseline = dataSeriesStyle.getAreaColorGradientBelowBaseline();
        lineColorBelowBaseline = dataSeriesStyle.getLineColorBelowBaseline();

        int areaLineColor = dataSeriesStyle.getAreaLineColor();
        float areaLineWidth = dataSeriesStyle.getAreaLineWidth();
        int areaLineColorBelowBaseline = dataSeriesStyle.getAreaLineColorBelowBaseline();

        PointStyle pointStyle = dataSeriesStyle.getPointStyle();
        PointStyle selectedPointStyle = dataSeriesStyle.getSelectedPointStyle();

        pointRadius = pointStyle.getRadius();
        pointInnerRadius = pointStyle.getInnerRadius();
        pointColor = pointStyle.getColor();
        pointInnerColor = pointStyle.getInnerColor();
        pointColorBelowBaseline = pointStyle.getColorBelowBaseline();
        pointInnerColorBelowBaseline = pointStyle.getInnerColorBelowBaseline();
        pointOutlineWidth = pointStyle.getOutlineWidth();

        selectedPointRadius = selectedPointStyle.getRadius();
        selectedPointInnerRadius = selectedPointStyle.getInnerRadius();
        selectedPointColor = selectedPointStyle.getColor();
        selectedPointInnerColor = selectedPointStyle.getInnerColor();
        selectedPointColorBelowBaseline = selectedPointStyle.getColorBelowBaseline();
        selectedInnerColorBelowBaseline = selectedPointStyle.getInnerColorBelowBaseline();
        selectedPointOutlineWidth = selectedPointStyle.getOutlineWidth();

        /*
         * When the area is filled, the line takes the area line colours and width.
         */
        if (fillStyle != SeriesStyle.FillStyle.NONE && isNonZero(areaColor)) {
            lineColor = areaLineColor;
            lineColorBelowBaseline = areaLineColorBelowBaseline;
            lineWidth = areaLineWidth;
        }
        // The below-baseline line colour is switched on its own when only the below-baseline area
        // colour is set; for example, with areaColor 0, the width and main line colour keep their
        // line-style values.
        if (fillStyle != SeriesStyle.FillStyle.NONE && isNonZero(areaColorBelowBaseline)) {
            lineColorBelowBaseline = areaLineColorBelowBaseline;
        }

        // Widths and radii are stored in style units and converted here; for example, a line width
        // of 2 with innerRadiusPixels 1.5 becomes 3.
        lineWidth *= innerRadiusPixels;
        pointRadius *= innerRadiusPixels;
        pointInnerRadius *= innerRadiusPixels;
        selectedPointRadius *= innerRadiusPixels;
        selectedPointInnerRadius *= innerRadiusPixels;
    }

    /**
     * Vertex offset 6 maps to slot 3 of the per-point arrays. A point's own size, scaled by
     * valueScale, wins when positive; otherwise the radius comes from the normal or selected
     * style.
     */
    private void storePointAttributes(InternalDataPoint point, int writeIndex) {
        int index = writeIndex / 2;
        double radiusSize = point.size * valueScale;
        double radiusInner = point.innerSize * valueScale;

        // A colorIndex of -1 leaves the slot as it was, so it keeps whatever an earlier pass or
        // frame wrote there.
        if (point.colorIndex != -1) {
            // Only write when the point has its own colour index
            pointColors[index] = point.colorIndex;
        }
        // The length checks skip writing for zero-length arrays, for example in a series with no
        // data points.
        if (pointRadii.length > 0) {
            if (radiusSize > 0) {
                pointRadii[index] = (float) radiusSize;
            } else if (point.selected) {
                pointRadii[index] = selectedPointRadius;
            } else {
                pointRadii[index] = pointRadius;
            }
        }
        if (innerRadii.length > 0) {
            // A custom inner radius counts only when it is positive and smaller than the custom
            // outer radius; for example, size 4 with innerSize 5 falls back to the style's inner
            // radius.
            if (radiusInner > 0 && radiusInner < radiusSize) { // Let inner radius also reflect size, bounded by size
                innerRadii[index] = (float) radiusInner;
            } else if (point.selected) {
                innerRadii[index] = selectedPointInnerRadius;
            } else {
                innerRadii[index] = pointInnerRadius;
            }
        }
    }

    /**
     * Visibility needs both the style's shown flag and at least one counted point of that kind.
     */
    private boolean hasVisiblePoints() {
        PointStyle pointStyle = (series.selected ? series.selectedStyle : series.normalStyle).getPointStyle();
        return (pointStyle.arePointsShown() && pointCount > 0);
    }

    private boolean hasVisibleSelectedPoints() {
        PointStyle selectedStyle = (series.selected ? series.selectedStyle : series.normalStyle).getSelectedPointStyle();
        return (selectedStyle.arePointsShown() && selectedPointCount > 0);
    }

    boolean hasAnyVisiblePoints() {
        return hasVisiblePoints() || hasVisibleSelectedPoints();
    }

    /**
     * A colour of zero is treated as "nothing to draw" for lines, fills, gradients and inner
     * discs.
     */
    private boolean isNonZero(int color) {
        return color != 0;
    }
}
