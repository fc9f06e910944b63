package com.rentavan.charts;

/**
 * Background colours: of the whole view, of the part inside its padding, and of the plot.
 */
public class ChartStyle {
    /**
     * All three default to 0, which as an ARGB colour is fully transparent.
     */
    int backgroundColor;
    int canvasBackgroundColor;
    int plotAreaBackgroundColor;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCanvasBackgroundColor(int canvasBackgroundColor) {
        this.canvasBackgroundColor = canvasBackgroundColor;
    }

    public void setPlotAreaBackgroundColor(int plotAreaBackgroundColor) {
        this.plotAreaBackgroundColor = plotAreaBackgroundColor;
    }
}
