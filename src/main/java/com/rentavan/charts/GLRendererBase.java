package com.rentavan.charts;

/**
 * Draws a cartesian series from the vertex data its renderer built.
 */
abstract class GLRendererBase<T extends CartesianSeries<?>> extends GLSeriesRendererBase<T> {
    float baseline;
    /**
     * Position of the series in its chart.
     */
    int seriesIndex;

    GLRendererBase(T series) {
        super(series);
    }

    /**
     * @param innerRadiusPixels pixels per dp, by which widths and radii are scaled
     */
    abstract void draw(SChartGLDrawer drawer, float[] allSeriesOpenGLPoints, float innerRadiusPixels);

    @Override
    void draw(CanvasMetrics canvasMetrics, SChartGLDrawer drawer) {
        // Passes null for the points of all series. The display density is the scale, so 2 dp at
        // density 3 becomes 6 px.
        draw(drawer, null, canvasMetrics.getDisplayMetrics().density);
    }
}
