package com.rentavan.charts;

/**
 * Whether lines cross the plot at each major tick, and whether they are dashed. They take the tick
 * line colour.
 */
public class GridlineStyle {
    /**
     * Both default to false: no gridlines, and solid lines once shown.
     */
    boolean shown;
    boolean dashed;

    public void setGridlinesShown(boolean shown) {
        this.shown = shown;
    }

    public void setGridlinesDashed(boolean dashed) {
        this.dashed = dashed;
    }
}
