/*
 * Marker value with no setters for the hourly lines built by TimelineService. ShortTimelineView
 * draws it as a vertical line from the top down to its height, with the label below the tip.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

public class MajorTickMarker implements TickMarker {
    private long minuteSinceStart;
    private final String label;
    private int height;
    private int opacity;
    private int width;
    private int color;

    /**
     * Opacity is fixed at 250, against 100 for HalfTickMarker. Arguments run label, minute,
     * height, width, color.
     */
    public MajorTickMarker(String label, long minuteSinceStart, int height, int width, int color) {
        this.label = label;
        this.minuteSinceStart = minuteSinceStart;
        this.height = height;
        this.opacity = 250;
        this.width = width;
        this.color = color;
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
        return color;
    }
}
