package com.rentavan.charts;

/**
 * A pie or donut slice, its angles in degrees.
 */
class PieDonutSlice extends InternalDataPoint {
    float startAngle;
    float endAngle;
    float strokeWidth;
}
