package com.rentavan.charts;

import android.util.DisplayMetrics;

/**
 * Size and display metrics of the canvas a chart draws on.
 */
interface CanvasMetrics {
    /**
     * Its density turns dp into pixels when series are drawn.
     */
    DisplayMetrics getDisplayMetrics();

    int getWidth();

    int getHeight();
}
