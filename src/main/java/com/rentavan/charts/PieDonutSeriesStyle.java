package com.rentavan.charts;

/**
 * Slice colours of a pie or donut: a flavour fill and a crust rim.
 */
abstract class PieDonutSeriesStyle extends SeriesStyle {
    abstract boolean isFlavorShown();

    abstract boolean isCrustShown();

    abstract Integer[] getFlavorColors();

    abstract Integer[] getCrustColors();

    abstract PieDonutSeries.RadialEffect getRadialEffect();

    abstract float getCrustThickness();
}
