package com.rentavan.charts;

/**
 * Options for an axis's tick marks and their labels.
 */
public class TickMark {
    /**
     * Whether a tick and its label at the axis's high end are kept.
     */
    public enum ClippingMode {
        /**
         * Only NEITHER_PERSIST drops the tick and label at the axis end.
         */
        NEITHER_PERSIST, TICKS_AND_LABELS_PERSIST
    }

    /**
     * Label direction; angle is the turn in degrees, negative being anticlockwise.
     */
    public enum Orientation {
        /**
         * The angle goes straight to Canvas.rotate, so DIAGONAL turns labels anticlockwise by 45
         * degrees.
         */
        HORIZONTAL(0), DIAGONAL(-45), VERTICAL(-90);

        final float angle;

        Orientation(float angle) {
            this.angle = angle;
        }
    }
}
