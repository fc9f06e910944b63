/*
 * Marker value with no setters that keeps the opacity its caller chose. Its fill color is always
 * the gray #555555, parsed again on each getFillColor call.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

import android.graphics.Color;

public class QuarterTickMarker implements TickMarker {
    private long minuteSinceStart;
    private final String label;
    private int height;
    private int opacity;
    private int width;

    /**
     * Unlike the other markers, opacity comes before width in the arguments, and no color is
     * taken.
     */
    public QuarterTickMarker(String label, long minuteSinceStart, int height, int opacity , int width) {
        this.label = label;
        this.minuteSinceStart = minuteSinceStart;
        this.height = height;
        this.opacity = opacity;
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public long getMinuteSinceStart() {
        return minuteSinceStart;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getFillColor() {
        return Color.parseColor("#555555");
    }
}
