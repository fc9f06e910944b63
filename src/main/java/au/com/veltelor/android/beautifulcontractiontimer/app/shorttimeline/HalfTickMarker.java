/*
 * Marker value with no setters: TimelineService builds instances for half-hour, quarter-hour and
 * unlabelled per-minute lines. ShortTimelineView reads its position, size, color and label to draw
 * it.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

public class HalfTickMarker implements TickMarker {
    private long minuteSinceStart;
    private final String label;
    private int height;
    private int opacity;
    private int width;
    private int tickColor;

    /**
     * Opacity is fixed at 100 whatever the caller wants, and fillColor is kept as the tick color.
     */
    public HalfTickMarker(String label, long minuteSinceStart, int height, int width, int fillColor) {
        this.label = label;
        this.minuteSinceStart = minuteSinceStart;
        this.height = height;
        this.opacity = 100;
        this.width = width;
        this.tickColor = fillColor;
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
        return tickColor;
    }
}
