package com.rentavan.charts;

/**
 * How a series is drawn, including how the area under it is filled.
 */
public abstract class SeriesStyle {
    public enum FillStyle {
        NONE, FLAT, GRADIENT
    }

    /**
     * Stays NONE until setFillStyle is called.
     */
    private FillStyle fillStyle = FillStyle.NONE;

    public void setFillStyle(FillStyle fillStyle) {
        this.fillStyle = fillStyle;
    }

    FillStyle getFillStyle() {
        return fillStyle;
    }
}
