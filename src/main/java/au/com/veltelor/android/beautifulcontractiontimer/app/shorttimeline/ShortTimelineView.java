/*
 * Draws the short timeline as one horizontal strip in which each minute since the timeline start
 * gets a fixed-width column. A caller passes a TimelineResult and a TickMarker list through
 * setTimelineResult. onMeasure then sets the width to one column per tick, and onDraw paints the
 * filled minute columns first and the marker lines and labels on top of them.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.timeline.TimelineResult;

import java.util.List;
import java.util.Map;

public class ShortTimelineView extends View {

    private final int color_timeline_background;
    private final int color_timeline_text;
    private final int short_timeline_view_single_tick_width;
    private final int short_timeline_view_label_size;
    private final int short_timeline_view_major_marker_padding_between_tip_and_label;
    private int heightPixels;
    private TimelineResult timelineResult;
    private List<TickMarker> tickMarkers;

    public ShortTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        short_timeline_view_single_tick_width = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_single_tick_width);
        short_timeline_view_label_size = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_label_size);
        short_timeline_view_major_marker_padding_between_tip_and_label = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_major_marker_padding_between_tip_and_label);
        color_timeline_background = context.getResources().getColor(R.color.timeline_background);
        color_timeline_text = context.getResources().getColor(R.color.timeline_text);
    }

    /**
     * Stores both as given and does not itself ask for a redraw or a new layout. onDraw
     * dereferences both without checks, so this must be called with non-null values before the
     * first draw.
     */
    public void setTimelineResult(TimelineResult timelineResult, List<TickMarker> tickMarkers) {
        this.timelineResult = timelineResult;
        this.tickMarkers = tickMarkers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color_timeline_background);
        Paint ticks = new Paint();
        ticks.setStrokeWidth(0);
        ticks.setAlpha(200);

        Paint labels = new Paint();
        labels.setColor(color_timeline_text);
        labels.setTextSize(short_timeline_view_label_size);
        labels.setFakeBoldText(true);
        // Each key is a minute offset, and its column starts at offset times tick width. For
        // example, offset 90 with a 3px tick width spans x 270 to 273, down to the measured
        // height.
        for (Map.Entry<Long, TimelineTick> longTimelineTickEntry : timelineResult.getPositionInTimelineToTick().entrySet()) {
            Long position = longTimelineTickEntry.getKey();
            TimelineTick tick = longTimelineTickEntry.getValue();
            int startX = (int) (position * short_timeline_view_single_tick_width);

            ticks.setStrokeWidth(0);
            ticks.setColor(tick.getFillColor());

            canvas.drawRect(startX, 0, startX + short_timeline_view_single_tick_width, heightPixels, ticks);
        }

        for (TickMarker tick : tickMarkers) {
            int xPosition = (int) (tick.getMinuteSinceStart() * short_timeline_view_single_tick_width);

            ticks.setColor(tick.getFillColor());
            ticks.setStrokeWidth(tick.getWidth());

            // The line is shifted left by half the marker width: minute 60, tick width 3 and
            // marker width 4 give x = 180 - 2 = 178.
            int markerStartX = xPosition - (tick.getWidth() / 2);
            canvas.drawLine(markerStartX, 0, markerStartX, tick.getHeight(), ticks);

            // The label starts half a label size left of the line, and its baseline sits below the
            // tip by the padding plus one label size. An empty label draws nothing.
            int labelX = markerStartX - (short_timeline_view_label_size / 2);
            int labelY = tick.getHeight() + short_timeline_view_major_marker_padding_between_tip_and_label + short_timeline_view_label_size;
            canvas.drawText(tick.getLabel(), labelX, labelY, labels);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the size the parent offers, without the spec's mode bits.
        heightPixels = MeasureSpec.getSize(heightMeasureSpec);
        // Until a result is set the offered width is kept. After that the width is one column per
        // tick, e.g. 380 ticks at 3px give 1140px.
        if (timelineResult == null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightPixels);
        } else {
            setMeasuredDimension(short_timeline_view_single_tick_width * timelineResult.getNumberOfTicks(), heightPixels);
        }
    }
}
