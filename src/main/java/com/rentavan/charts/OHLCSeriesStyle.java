package com.rentavan.charts;

/**
 * Widths and rising and falling colours of OHLC points.
 */
abstract class OHLCSeriesStyle extends SeriesStyle {
    abstract float getArmWidth();

    abstract float getTrunkWidth();

    abstract int getFallingColor();

    abstract int getFallingColorGradient();

    abstract int getRisingColor();

    abstract int getRisingColorGradient();
}
