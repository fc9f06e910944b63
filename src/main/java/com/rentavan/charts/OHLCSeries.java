package com.rentavan.charts;

/**
 * A series of open-high-low-close points; this app makes none.
 */
abstract class OHLCSeries extends CartesianSeries<OHLCSeriesStyle> {
    abstract float getOpacity();
}
