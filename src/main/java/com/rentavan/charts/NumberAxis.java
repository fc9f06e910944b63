package com.rentavan.charts;

import java.text.NumberFormat;

/**
 * An axis over a range of numbers.
 */
public class NumberAxis extends Axis {
    public NumberAxis(NumberRange range) {
        super(range.min, range.max);
    }

    public void setMajorTickFrequency(Double frequency) {
        // A null frequency throws NullPointerException on unboxing. A frequency of 0 or less draws
        // no ticks.
        majorTickFrequency = frequency;
    }

    /**
     * The label of a value.
     */
    public String getFormattedString(Double value) {
        // Formats in the default locale, so 1234.5 may read "1,234.5".
        return NumberFormat.getInstance().format(value);
    }

    @Override
    String label(double value) {
        return getFormattedString(value);
    }
}
