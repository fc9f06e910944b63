package com.rentavan.charts;

/**
 * A point as the renderers use it: its data coordinates, where it is drawn, and its own look.
 */
class InternalDataPoint {
    /**
     * Data coordinates; for a date x this is the time in ms.
     */
    double x;
    double y;
    /**
     * Drawing coordinates. LineSeries counts renderX from an origin and copies y into renderY.
     */
    double renderX;
    double renderY;
    boolean selected;
    /**
     * Own radius and inner radius, 0 to use the style's.
     */
    double size;
    double innerSize;
    /**
     * Own colour, -1 for none.
     */
    int colorIndex = -1;
    /**
     * Opening and closing values of an OHLC point.
     */
    double open;
    double close;

    boolean isRising() {
        // Equal open and close count as rising.
        return close >= open;
    }
}
