/*
 * Read-only view of one marker: its minute offset from the timeline start, pixel size, color,
 * opacity and label.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

public interface TickMarker {
    int getHeight();

    int getWidth();

    public int getOpacity();

    public long getMinuteSinceStart();

    public String getLabel();

    public int getFillColor();
}
