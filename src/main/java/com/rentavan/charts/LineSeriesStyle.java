package com.rentavan.charts;

import android.graphics.Color;

/**
 * How a line series is drawn: its line, the area between it and the baseline, and its points.
 * When the area is filled the line takes the area line colour and width; the plain line is black
 * and 1 dp wide. Line colours below the baseline are those above it.
 */
public class LineSeriesStyle extends SeriesStyle {
    private final PointStyle pointStyle = new PointStyle();
    private final PointStyle selectedPointStyle = new PointStyle();
    /**
     * Area settings default to 0: no width and transparent colours until set.
     */
    private int areaLineColor;
    private float areaLineWidth;
    private int areaColor;
    private int areaColorGradient;
    private int areaColorBelowBaseline;
    private int areaColorGradientBelowBaseline;

    public void setAreaLineColor(int areaLineColor) {
        this.areaLineColor = areaLineColor;
    }

    public void setAreaLineWidth(float areaLineWidth) {
        this.areaLineWidth = areaLineWidth;
    }

    public void setAreaColor(int areaColor) {
        this.areaColor = areaColor;
    }

    /**
     * The colour the fill fades to at the baseline; 0 fades to the area colour made transparent.
     */
    public void setAreaColorGradient(int areaColorGradient) {
        this.areaColorGradient = areaColorGradient;
    }

    public void setAreaColorBelowBaseline(int areaColorBelowBaseline) {
        this.areaColorBelowBaseline = areaColorBelowBaseline;
    }

    public void setAreaColorGradientBelowBaseline(int areaColorGradientBelowBaseline) {
        this.areaColorGradientBelowBaseline = areaColorGradientBelowBaseline;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    PointStyle getSelectedPointStyle() {
        return selectedPointStyle;
    }

    /**
     * Always true; no setter turns the line off.
     */
    boolean isLineShown() {
        return true;
    }

    /**
     * Fixed value with no setter, as is the width below.
     */
    int getLineColor() {
        return Color.BLACK;
    }

    /**
     * Below the baseline the line keeps its colour from above it.
     */
    int getLineColorBelowBaseline() {
        return getLineColor();
    }

    float getLineWidth() {
        return 1;
    }

    int getAreaLineColor() {
        return areaLineColor;
    }

    int getAreaLineColorBelowBaseline() {
        // Returns the colour used above the baseline; no separate below-baseline line colour is
        // kept.
        return areaLineColor;
    }

    float getAreaLineWidth() {
        return areaLineWidth;
    }

    int getAreaColor() {
        return areaColor;
    }

    /**
     * Returns 0 when never set.
     */
    int getAreaColorGradient() {
        return areaColorGradient;
    }

    int getAreaColorBelowBaseline() {
        return areaColorBelowBaseline;
    }

    int getAreaColorGradientBelowBaseline() {
        return areaColorGradientBelowBaseline;
    }
}
