/*
 * Holds the point settings of a series as plain fields: public setters write them and
 * package-private getters read them, with no checks on the values. Every field starts at its Java
 * default, so points stay hidden and colours and radii are 0 until set.
 */
package com.rentavan.charts;

/**
 * How the points of a series are drawn; radii are in dp. Points below the baseline keep the outer
 * colour.
 */
public class PointStyle {
    private boolean pointsShown;
    private int color;
    private float radius;
    private float innerRadius;
    private int innerColor;
    private int innerColorBelowBaseline;

    public void setPointsShown(boolean pointsShown) {
        this.pointsShown = pointsShown;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
    }

    public void setInnerColorBelowBaseline(int innerColorBelowBaseline) {
        this.innerColorBelowBaseline = innerColorBelowBaseline;
    }

    boolean arePointsShown() {
        return pointsShown;
    }

    int getColor() {
        return color;
    }

    /**
     * The outer colour is the same on both sides of the baseline.
     */
    int getColorBelowBaseline() {
        return color;
    }

    float getRadius() {
        return radius;
    }

    float getInnerRadius() {
        return innerRadius;
    }

    int getInnerColor() {
        return innerColor;
    }

    /**
     * Of this class's colours, only the inner one can differ below the baseline.
     */
    int getInnerColorBelowBaseline() {
        return innerColorBelowBaseline;
    }

    /**
     * Points are drawn without an outline.
     */
    float getOutlineWidth() {
        return 0;
    }
}
