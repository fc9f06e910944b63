package com.rentavan.charts;

/**
 * Gives the value a series is filled from, where its colours switch to the below-baseline ones.
 */
interface BaselineProvider {
    /**
     * The series is passed so one provider can serve several. CartesianSeries defaults to 0.
     */
    double baselineOf(CartesianSeries<?> series);
}
