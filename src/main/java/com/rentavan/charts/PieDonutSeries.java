package com.rentavan.charts;

/**
 * A series of pie or donut slices; this app makes none.
 */
abstract class PieDonutSeries<T extends PieDonutSeriesStyle> extends Series<T> {
    enum DrawDirection {
        ANTICLOCKWISE, CLOCKWISE
    }

    enum RadialEffect {
        FLAT;

        /**
         * The effect's value as written in layout XML.
         */
        int getXmlValue() {
            // Uses the ordinal, so FLAT is 0. Reordering the constants changes the XML values.
            return ordinal();
        }
    }

    abstract float getOuterRadius();

    abstract float getInnerRadius();

    abstract DrawDirection getDrawDirection();

    abstract float getRotation();
}
