/*
 * Holds the tick line colour and the label size, colour and turn that ShinobiChart reads when it
 * builds label paints and draws an axis; setters only store values, and the defaults are grey
 * ticks with black, unturned 12 dp labels.
 */
package com.rentavan.charts;

import android.graphics.Color;

/**
 * The look of tick marks and their labels; text size is in dp.
 */
public class TickStyle {
    float labelTextSize = 12;
    int lineColor = Color.GRAY;
    int labelColor = Color.BLACK;
    TickMark.Orientation labelOrientation = TickMark.Orientation.HORIZONTAL;

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelOrientation(TickMark.Orientation labelOrientation) {
        this.labelOrientation = labelOrientation;
    }
}
