package com.rentavan.charts;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The look of a chart's title; sizes are in dp. Unless it overlaps the chart, the title, its
 * padding and its margin take space above the plot.
 */
public class TitleStyle {
    int textColor = Color.BLACK;
    Typeface typeface = Typeface.DEFAULT;
    /**
     * 16 dp is 32 px at density 2.
     */
    float textSize = 16;
    /**
     * When true the title is drawn over the chart and the plot keeps the full height.
     */
    boolean overlapsChart;
    /**
     * Margin and padding are only used as a sum, which is added both above and below the title.
     */
    float margin;
    float padding;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setOverlapsChart(boolean overlapsChart) {
        this.overlapsChart = overlapsChart;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }
}
