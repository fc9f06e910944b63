/*
 * Final-field holder for a tick. getTicks creates one per covered minute, always filled and in the
 * timeline marker color.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

public class TimelineTickImpl implements TimelineTick {
    private final boolean filled;
    private final int color;

    public TimelineTickImpl(boolean filled, int color) {
        this.filled = filled;
        this.color = color;
    }

    @Override
    public boolean isFilled() {
        return filled;
    }

    @Override
    public int getFillColor() {
        return color;
    }
}
