package com.rentavan.charts;

import java.util.Date;

/**
 * A value at a time.
 */
public class DataPoint {
    /**
     * The Date is kept as given, so changing it later moves the point.
     */
    final Date x;
    final double y;

    public DataPoint(Date x, double y) {
        this.x = x;
        this.y = y;
    }
}
