package com.rentavan.charts;

/**
 * Draws a series through the chart's drawer.
 */
abstract class GLSeriesRendererBase<T extends Series<?>> {
    final T series;
    /**
     * Null until the series loads its points, as in LineSeries.loadPoints.
     */
    InternalDataPointHolder points;

    GLSeriesRendererBase(T series) {
        this.series = series;
    }

    abstract void draw(CanvasMetrics canvasMetrics, SChartGLDrawer drawer);
}
