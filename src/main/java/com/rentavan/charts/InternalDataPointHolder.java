package com.rentavan.charts;

/**
 * The points of a series, in x order.
 */
class InternalDataPointHolder {
    final InternalDataPoint[] dataPoints;

    InternalDataPointHolder(InternalDataPoint[] dataPoints) {
        // The array is kept as given, so count follows its length.
        this.dataPoints = dataPoints;
    }

    int count() {
        return dataPoints.length;
    }
}
