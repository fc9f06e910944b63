package com.rentavan.charts;

import android.graphics.Color;

/**
 * The look of an axis line, its ticks and its gridlines; widths are in dp.
 */
public class AxisStyle {
    /**
     * Both are final, so callers change gridline and tick styles through the getters rather than
     * replacing them.
     */
    final GridlineStyle gridlineStyle = new GridlineStyle();
    final TickStyle tickStyle = new TickStyle();
    int lineColor = Color.BLACK;
    float lineWidth = 1;

    public GridlineStyle getGridlineStyle() {
        return gridlineStyle;
    }

    public TickStyle getTickStyle() {
        return tickStyle;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
