/*
 * Pairs the minute-to-tick map from TimelineService.getTicks with the tick count that
 * ShortTimelineView uses for its width.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.timeline;

import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.TimelineTick;

import java.util.Map;

public class TimelineResult {
    /**
     * Keys are minute offsets from the window start, and only covered minutes have entries, so
     * isEmpty is true when no minute got a tick.
     */
    private final Map<Long, TimelineTick> positionInTimelineToTick;
    private final int numberOfTicks;

    public TimelineResult(Map<Long, TimelineTick> positionInTimelineToTick, int numberOfTicks) {
        this.positionInTimelineToTick = positionInTimelineToTick;
        this.numberOfTicks = numberOfTicks;
    }

    public Map<Long, TimelineTick> getPositionInTimelineToTick() {
        return positionInTimelineToTick;
    }

    public boolean isEmpty() {
        return positionInTimelineToTick.isEmpty();
    }

    public int getNumberOfTicks() {
        return numberOfTicks;
    }
}
