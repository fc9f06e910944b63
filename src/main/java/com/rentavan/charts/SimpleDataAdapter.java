package com.rentavan.charts;

import java.util.ArrayList;
import java.util.List;

/**
 * The data points of a series, in the order added.
 */
public class SimpleDataAdapter {
    /**
     * Duplicates and null are kept as given; nothing sorts the points.
     */
    final List<DataPoint> points = new ArrayList<>();

    public void add(DataPoint point) {
        points.add(point);
    }
}
