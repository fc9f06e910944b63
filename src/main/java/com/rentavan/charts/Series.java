package com.rentavan.charts;

/**
 * A chart series: its points and its normal and selected styles.
 */
abstract class Series<T extends SeriesStyle> {
    /**
     * Which axis carries the values: y for HORIZONTAL, x for VERTICAL.
     */
    enum Orientation {
        HORIZONTAL, VERTICAL;

        /**
         * 1 when the values run along x, 0 for the y default.
         */
        int getInvertedFlag() {
            return this == VERTICAL ? 1 : 0;
        }
    }

    /**
     * Final and set here, so getInvertedFlag always gives 0 for every series.
     */
    final Orientation orientation = Orientation.HORIZONTAL;
    T normalStyle;
    T selectedStyle;
    boolean selected;
    boolean hidden;
    /**
     * Starts with an empty array rather than null.
     */
    InternalDataPointHolder points = new InternalDataPointHolder(new InternalDataPoint[0]);

    public T getStyle() {
        return normalStyle;
    }

    boolean isVisible() {
        return !hidden;
    }
}
