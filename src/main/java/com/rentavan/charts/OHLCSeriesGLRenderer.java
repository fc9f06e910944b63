/*
 * Draws an OHLC series by choosing, on each draw, a fill and gradient colour for every point from
 * whether it is rising and whether it is selected. It then passes the vertices and colours to
 * drawOHLCPoints with widths scaled to pixels. allocateBuffers must have been called with the
 * current point count before draw, since draw writes the colour arrays by point index and passes
 * points.dataPoints.length as the count.
 */
package com.rentavan.charts;

class OHLCSeriesGLRenderer extends GLRendererBase<OHLCSeries> {
    float[] vertices;
    private int[] fillColors;
    private int[] gradientColors;
    private float armWidth;
    private float trunkWidth;
    private int fallingColor;
    private int fallingColorGradient;
    private int risingColor;
    private int risingColorGradient;
    private int selectedFallingColor;
    private int selectedFallingColorGradient;
    private int selectedRisingColor;
    private int selectedRisingColorGradient;
    private float opacity;
    /**
     * Read once in the constructor from the series orientation.
     */
    private final int orientationKey;

    public OHLCSeriesGLRenderer(OHLCSeries series) {
        super(series);

        orientationKey = series.orientation.getInvertedFlag();
    }

    // Allocate buffers - only when sizing changes
    void allocateBuffers(int pointCount) {
        // Five floats per point
        if (vertices == null || vertices.length != 5 * pointCount) {
            vertices = new float[5 * pointCount];
        }

        // Colors
        if (fillColors == null || fillColors.length != pointCount) {
            fillColors = new int[pointCount];
        }
        if (gradientColors == null || gradientColors.length != pointCount) {
            gradientColors = new int[pointCount];
        }
    }

    @Override
    void draw(SChartGLDrawer drawer, float[] allSeriesOpenGLPoints, float innerRadius) {
        // updateStyle runs first because it refreshes points and every colour used in the loop.
        if (series.isVisible()) {
            updateStyle(series, innerRadius);

            // Update our colors
            for (int i = 0; i < points.dataPoints.length; i++) {
                InternalDataPoint point = points.dataPoints[i];

                // Four combinations: rising or falling, each with a normal or selected colour and
                // gradient.
                if (point.isRising()) {
                    if (point.selected) {
                        fillColors[i] = selectedRisingColor;
                        gradientColors[i] = selectedRisingColorGradient;
                    } else {
                        fillColors[i] = risingColor;
                        gradientColors[i] = risingColorGradient;
                    }
                } else {
                    if (point.selected) {
                        fillColors[i] = selectedFallingColor;
                        gradientColors[i] = selectedFallingColorGradient;
                    } else {
                        fillColors[i] = fallingColor;
                        gradientColors[i] = fallingColorGradient;
                    }
                }
            }

            drawer.drawOHLCPoints(vertices, series, points.dataPoints.length, fillColors, gradientColors
                    , orientationKey, opacity, trunkWidth, armWidth, allSeriesOpenGLPoints);
        }
    }

    private void updateStyle(OHLCSeries series, double innerRadiusPixels) {
        OHLCSeriesStyle dataSeriesStyle = series.selected ? series.selectedStyle : series.normalStyle;
        opacity = series.getOpacity();
        points = series.points;

        // Widths are scaled; colours are read from the normal and selected styles
        armWidth = (float) (dataSeriesStyle.getArmWidth() * innerRadiusPixels);
        trunkWidth = (float) (dataSeriesStyle.getTrunkWidth() * innerRadiusPixels);
        fallingColor = series.normalStyle.getFallingColor();
        fallingColorGradient = series.normalStyle.getFallingColorGradient();
        risingColor = series.normalStyle.getRisingColor();
        risingColorGradient = series.normalStyle.getRisingColorGradient();
        selectedFallingColor = series.selectedStyle.getFallingColor();
        selectedFallingColorGradient = series.selectedStyle.getFallingColorGradient();
        selectedRisingColor = series.selectedStyle.getRisingColor();
        selectedRisingColorGradient = series.selectedStyle.getRisingColorGradient();
    }
}
