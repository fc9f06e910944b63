package com.rentavan.charts;

/**
 * The numbers from min to max.
 */
public class NumberRange {
    double min;
    double max;

    public NumberRange(Double min, Double max) {
        // Neither value may be null, since both unbox to double.
        this.min = min;
        this.max = max;
    }

    /**
     * Widens the range to take in value.
     */
    void include(double value) {
        min = Math.min(min, value);
        max = Math.max(max, value);
    }
}
