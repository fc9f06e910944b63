package com.rentavan.charts;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Walks, in order, every distinct x value of the given series.
 */
class SeriesIterator {
    private final Iterator<Double> xValues;

    SeriesIterator(List<CartesianSeries<?>> seriesList, boolean reverse) {
        // A sorted set keeps one copy of an x value shared by several series, so each x is visited
        // once.
        TreeSet<Double> values = new TreeSet<>();
        for (CartesianSeries<?> series : seriesList) {
            for (InternalDataPoint point : series.points.dataPoints) {
                values.add(point.x);
            }
        }
        // With reverse set, the walk runs from the largest x down.
        xValues = (reverse ? values.descendingSet() : values).iterator();
    }

    boolean hasNext() {
        return xValues.hasNext();
    }

    /**
     * Throws NoSuchElementException once hasNext is false.
     */
    ViewportState advance() {
        return new ViewportState(xValues.next());
    }

    /**
     * The x value reached.
     */
    static class ViewportState {
        final double currentX;

        ViewportState(double currentX) {
            this.currentX = currentX;
        }

        /**
         * Finds the first point of series at or after currentX.
         */
        PointLookup lookupFor(CartesianSeries<?> series) {
            int index = 0;
            // Stops at the first point, in stored order, whose x is not below currentX; that is
            // the first at or after currentX only when the points are sorted by x.
            while (index < series.points.count() && series.points.dataPoints[index].x < currentX) {
                index++;
            }
            return new PointLookup(series, index);
        }
    }

    /**
     * A point index in a series, past the end when no point lies at or after the x value.
     */
    static class PointLookup {
        final CartesianSeries<?> series;
        final int index;

        PointLookup(CartesianSeries<?> series, int index) {
            this.series = series;
            this.index = index;
        }

        boolean isValid() {
            // False for an empty series and when every point lies before the x value.
            return index < series.points.count();
        }
    }
}
