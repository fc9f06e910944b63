package com.rentavan.charts;

import java.util.List;

/**
 * Builds the vertex data of a series for its GL renderer.
 */
abstract class CartesianRendererBase {
    /**
     * Fixed at construction, so a renderer serves one series.
     */
    final CartesianSeries<?> series;

    /**
     * @param stackable whether the renderer's series may stack; nothing here stacks series
     */
    CartesianRendererBase(boolean stackable, CartesianSeries<?> series) {
        // stackable is not stored, so it has no effect here.
        this.series = series;
    }

    /**
     * Rebuilds the vertex data of all series stacked on one axis.
     */
    abstract void update(List<CartesianSeries<?>> axisAttachedSeries);

    /**
     * Builds the vertex data of this renderer's series alone.
     */
    abstract void prepare();

    /**
     * Widens accumulator to the visible series' values at the iterator's x.
     */
    abstract void accumulateRange(List<CartesianSeries<?>> axisAttachedSeries, SeriesIterator.ViewportState vps, NumberRange accumulator);

    /**
     * As accumulateRange, hidden series included.
     */
    abstract void accumulateFullRange(List<CartesianSeries<?>> axisAttachedSeries, SeriesIterator.ViewportState vps, NumberRange accumulator);
}
