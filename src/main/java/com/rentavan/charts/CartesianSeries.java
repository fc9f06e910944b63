package com.rentavan.charts;

/**
 * A series drawn against an x and a y axis, through a renderer that builds its vertex data and a
 * GL renderer that draws it.
 */
abstract class CartesianSeries<T extends SeriesStyle> extends Series<T> {
    CartesianRendererBase renderer;
    GLRendererBase<?> glRenderer;
    /**
     * By default every series is filled from 0.
     */
    BaselineProvider baselineProvider = series -> 0;

    /**
     * The series this one is stacked on; series are never stacked here.
     */
    CartesianSeries<?> previousSeries() {
        return null;
    }

    /**
     * Always false here, since previousSeries always returns null.
     */
    boolean hasNextSeries() {
        return previousSeries() != null;
    }
}
