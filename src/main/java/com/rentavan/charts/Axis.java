package com.rentavan.charts;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis from start to end, with a labelled tick at each major tick step from start.
 */
public abstract class Axis {
    final double start;
    final double end;
    final AxisStyle style = new AxisStyle();
    /**
     * The step between major ticks; 0 draws none. A quarter of the axis unless set.
     */
    double majorTickFrequency;
    String expectedLongestLabel;
    TickMark.ClippingMode clippingModeHigh = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST;

    Axis(double start, double end) {
        this.start = start;
        this.end = end;
        // An axis from 0 to 60 gets ticks at 0, 15, 30, 45 and 60.
        majorTickFrequency = (end - start) / 4;
    }

    /**
     * Sizes the space for this axis's labels.
     */
    public void setExpectedLongestLabel(String label) {
        expectedLongestLabel = label;
    }

    public void setTickMarkClippingModeHigh(TickMark.ClippingMode mode) {
        clippingModeHigh = mode;
    }

    public AxisStyle getStyle() {
        return style;
    }

    abstract String label(double value);

    /**
     * The value of each major tick, from start up to end.
     */
    List<Double> majorTickValues() {
        List<Double> values = new ArrayList<>();
        // A step of 0 or less adds no ticks. The end gets a tick only when a whole number of steps
        // lands on it.
        for (int k = 0; majorTickFrequency > 0 && start + k * majorTickFrequency <= end; k++) {
            values.add(start + k * majorTickFrequency);
        }
        return values;
    }

    /**
     * The expected longest label, or a longer tick label, so that no label is cut off.
     */
    String longestLabel() {
        // Starts from an empty text when none was set, so the tick labels alone decide.
        String longest = expectedLongestLabel != null ? expectedLongestLabel : "";
        for (double value : majorTickValues()) {
            String label = label(value);
            if (label.length() > longest.length()) {
                longest = label;
            }
        }
        return longest;
    }

    /**
     * Maps value to the position between from, for start, and to, for end.
     */
    float toPixel(double value, float from, float to) {
        // Value 30 on an axis from 0 to 60, drawn from 100 to 300, gives 200. When start equals
        // end the division yields NaN or infinity.
        return from + (float) ((value - start) / (end - start)) * (to - from);
    }
}
