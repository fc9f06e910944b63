/*
 * Builds the data behind the short timeline. getTicks reads contraction rows from SQLite and marks
 * each minute they cover, and getTickMarkers builds the hour, half-hour, quarter-hour and
 * per-minute marker lines with their labels. Both measure positions in whole minutes from one
 * origin: the current time minus six hours, floored to the hour, which
 * getTimeInPastFlooredToNearestHour recomputes on each call. Pixel sizes are read once in the
 * constructor, while colors are looked up from the Context each time ticks and markers are made.
 * The result and the marker list match the two arguments of ShortTimelineView.setTimelineResult.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.timeline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.db.DatabaseCommand;
import au.com.veltelor.android.beautifulcontractiontimer.app.db.DatabaseCommandExecutor;
import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.HalfTickMarker;
import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.MajorTickMarker;
import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.TickMarker;
import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.TimelineTick;
import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.TimelineTickImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class TimelineService {

    /**
     * Six hours in milliseconds (21,600,000) is subtracted from now before flooring to the hour,
     * so the shown span lasts between six and seven hours.
     */
    private static final long TIMELINE_DURATION_IN_MILLISECONDS = 6 * 60 * 60 * 1000;
    private static final long TIMELINE_DURATION_IN_MINUTES = 6 * 60;
    /**
     * Millisecond sizes of common spans. Dividing one by ONE_MINUTE gives whole minutes, e.g.
     * THIRTY_MINUTES / ONE_MINUTE = 30, which is how marker offsets are built.
     */
    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = ONE_SECOND * 60;
    private static final long FIVE_MINUTES = ONE_MINUTE * 5;
    private static final long FIFTEEN_MINUTES = ONE_MINUTE * 15;
    private static final long THIRTY_MINUTES = ONE_MINUTE * 30;
    private static final long FOURTY_FIVE_MINUTES = ONE_MINUTE * 45;
    private static final long ONE_HOUR = ONE_MINUTE * 60;
    private static final long TWO_HOURS = ONE_HOUR * 2;
    private static final long FOUR_HOURS = ONE_HOUR * 4;
    private static final long SIX_HOURS = ONE_HOUR * 6;

    /**
     * Each thread gets its own formatter because a SimpleDateFormat holds mutable state while
     * formatting. Both formatters use the default locale and time zone.
     */
    private static final ThreadLocal<SimpleDateFormat> HOUR_DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Pattern "ha" gives the hour and AM/PM marker, e.g. "8AM", which the caller
            // lowercases to "8am".
            return new SimpleDateFormat("ha");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> HALF_HOUR_DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Pattern "h:mma" adds minutes, e.g. "8:30PM", lowercased to "8:30pm".
            return new SimpleDateFormat("h:mma");
        }
    };
    private static final long TICK_MARKER_SAFETY_COMPARISON_TIMEFRAME = 100 * 60 * 60 * 100;
    /**
     * Marker sizes in pixels. The height chosen decides how far down a marker line reaches and
     * where its label sits.
     */
    private final int short_timeline_view_half_marker_height;
    private final int short_timeline_view_fives_marker_height;
    private final int short_timeline_view_major_marker_height;
    private final int short_timeline_view_marker_width;
    private final int short_timeline_view_singles_marker_height;
    private final int short_timeline_view_fiver_marker_width;

    private final int short_timeline_view_quarter_marker_height;
    private final int short_timeline_view_quarter_marker_width;
    /**
     * Kept to look up colors each time markers and ticks are built.
     */
    private Context context;
    private final DatabaseCommandExecutor databaseCommandExecutor;

    /**
     * Reads every marker dimension once from the Context's resources, and creates the executor
     * that getTicks uses.
     */
    public TimelineService(Context context) {
        this.context = context;
        this.databaseCommandExecutor = new DatabaseCommandExecutor(context);
        this.short_timeline_view_half_marker_height = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_half_marker_height);
        this.short_timeline_view_fives_marker_height = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_fives_marker_height);
        this.short_timeline_view_major_marker_height = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_major_marker_height);
        this.short_timeline_view_marker_width = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_marker_width);
        this.short_timeline_view_singles_marker_height = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_singles_marker_height);
        this.short_timeline_view_fiver_marker_width = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_fiver_marker_width);
        this.short_timeline_view_quarter_marker_height = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_quarter_marker_height);
        this.short_timeline_view_quarter_marker_width = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_quarter_marker_width);
    }

    /**
     * Returns markers for each full hour from the window start to the current hour. Each hour
     * gives 60 markers, one per minute offset 0 to 59: a major at 0, quarters at 15 and 45, a half
     * at 30, and short unlabelled lines at the other 56 minutes.
     */
    public List<TickMarker> getTickMarkers() {
        long timeInPast = getTimeInPastFlooredToNearestHour();
        long timeInPastInMinutes = timeInPast / ONE_MINUTE;

        // Candidate hours are minutes since the epoch, so they compare directly with
        // timeInPastInMinutes.
        Set<Long> hoursInMinutes = getHoursTimeInMinutes();

        List<TickMarker> tickMarkers = new ArrayList<TickMarker>();
        List<TickMarker> halfMarkers = new ArrayList<TickMarker>();
        List<TickMarker> quarterMarkers = new ArrayList<TickMarker>();

        // One color is shared by every major, half and quarter marker built below.
        int tickMarkerColor = context.getResources().getColor(R.color.timeline_tick);
        for (Long hourInMinutes : hoursInMinutes) {
            // Keeps only hours at or after the window start. At 14:20 the start is 08:00, so of
            // the candidates 14:00 back to 05:00, the hours 08:00 to 14:00 remain.
            if (hourInMinutes >= timeInPastInMinutes) {
                long timeInMilliseconds = hourInMinutes * ONE_MINUTE;

                String hourLabel = HOUR_DATE_FORMATTER.get().format(new Date(timeInMilliseconds)).toLowerCase();
                // Position on the timeline in minutes: 10:00 with an 08:00 start gives 120.
                long hourMinuteSinceStart = hourInMinutes - timeInPastInMinutes;
                MajorTickMarker tickMarker = new MajorTickMarker(hourLabel, hourMinuteSinceStart, short_timeline_view_major_marker_height, short_timeline_view_marker_width, tickMarkerColor);
                tickMarkers.add(tickMarker);
                long minutesSinceStart = tickMarker.getMinuteSinceStart();

                // The half marker sits 30 minutes after the hour (120 becomes 150) and is labelled
                // with that time, e.g. "10:30am".
                String halfHourLabel = HALF_HOUR_DATE_FORMATTER.get().format(new Date((timeInMilliseconds + THIRTY_MINUTES))).toLowerCase();
                halfMarkers.add(new HalfTickMarker(halfHourLabel, minutesSinceStart + (THIRTY_MINUTES / ONE_MINUTE), short_timeline_view_half_marker_height, short_timeline_view_marker_width, tickMarkerColor));

                // Quarter marks reuse HalfTickMarker with the quarter height and width, at +15
                // (e.g. 135) and, below, at +45 (e.g. 165). Their labels carry the quarter times.
                String quarter = HALF_HOUR_DATE_FORMATTER.get().format(new Date((timeInMilliseconds + FIFTEEN_MINUTES))).toLowerCase();
                quarterMarkers.add(new HalfTickMarker(quarter, minutesSinceStart + (FIFTEEN_MINUTES / ONE_MINUTE), short_timeline_view_quarter_marker_height, short_timeline_view_quarter_marker_width, tickMarkerColor));

                String threeQuarter = HALF_HOUR_DATE_FORMATTER.get().format(new Date((timeInMilliseconds + FOURTY_FIVE_MINUTES))).toLowerCase();
                quarterMarkers.add(new HalfTickMarker(threeQuarter, minutesSinceStart + (FOURTY_FIVE_MINUTES / ONE_MINUTE), short_timeline_view_quarter_marker_height, short_timeline_view_quarter_marker_width, tickMarkerColor));
            }
        }

        // Per-minute lines are derived from the major markers already built, so only hours that
        // passed the filter above get them.
        List<TickMarker> fiverEveryFiveMinuteTickMarkers = new ArrayList<TickMarker>();
        for (TickMarker tickMarker : tickMarkers) {
            long minutesSinceStart = tickMarker.getMinuteSinceStart();
            // Offsets 1 to 59 each get a short line, taller (fives height) at multiples of five.
            // Offsets 15, 30 and 45 are left out because quarter and half markers already sit
            // there.
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 1, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 2, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 3, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 4, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 5, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 6, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 7, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 8, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 9, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 10, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 11, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 12, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 13, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 14, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 16, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 17, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 18, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 19, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 20, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 21, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 22, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 23, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 24, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 25, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 26, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 27, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 28, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 29, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 31, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 32, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 33, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 34, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 35, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 36, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 37, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 38, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 39, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 40, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 41, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 42, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 43, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 44, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 46, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 47, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 48, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 49, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 50, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 51, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 52, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 53, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 54, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 55, short_timeline_view_fives_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 56, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 57, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 58, short_timeline_view_singles_marker_height));
            fiverEveryFiveMinuteTickMarkers.add(createFiverTickMarker(minutesSinceStart, 59, short_timeline_view_singles_marker_height));
        }

        // Lists are joined as majors, halves, quarters, then per-minute lines, and the view draws
        // in list order, so later entries paint over earlier ones. Majors follow HashSet iteration
        // order, not time order.
        List<TickMarker> viewableTickMarkers = new ArrayList<TickMarker>();
        viewableTickMarkers.addAll(tickMarkers);
        viewableTickMarkers.addAll(halfMarkers);
        viewableTickMarkers.addAll(quarterMarkers);
        viewableTickMarkers.addAll(fiverEveryFiveMinuteTickMarkers);
        return viewableTickMarkers;
    }

    /**
     * Builds an unlabelled marker at the hour's position plus the given minutes, e.g. 120 + 5 =
     * 125. It uses the fiver width and reads the tick color from resources on each call.
     */
    private HalfTickMarker createFiverTickMarker(long minutesSinceStart, int additionalMinutes, int fiver_marker_height) {
        return new HalfTickMarker("", (minutesSinceStart + additionalMinutes), fiver_marker_height, short_timeline_view_fiver_marker_width, context.getResources().getColor(R.color.timeline_tick));
    }

    /**
     * Collects ten hourly instants as minutes since the epoch, starting at the current hour in the
     * default time zone and stepping back one hour at a time. Ten covers the six-to-seven-hour
     * window, plus spare hours that getTickMarkers filters out.
     */
    private Set<Long> getHoursTimeInMinutes() {
        Set<Long> hoursInMinutes = new HashSet<Long>();
        DateTime now = new DateTime();
        // Clearing milliseconds, seconds and minutes floors to the hour, e.g. 14:20:05.300 becomes
        // 14:00:00.000.
        now = now.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0);
        long ticks = 10L;
        for (int i = 0; i < ticks; i++) {
            // i runs from 0 to 9, so the newest entry is the current hour itself and the oldest is
            // nine hours earlier.
            hoursInMinutes.add(now.minusHours(i).toDate().getTime() / ONE_MINUTE);
        }
        return hoursInMinutes;
    }

    /**
     * Marks each minute covered by a contraction that started within the window, keyed by minute
     * offset from the window start. The tick count is the number of minutes from that start to
     * now.
     */
    public TimelineResult getTicks() {
        final long timeInPast = getTimeInPastFlooredToNearestHour();
        final long timeInPastInMinutes = timeInPast / ONE_MINUTE;
        // The tick count is measured to this minute: at 14:20 with an 08:00 start it is 380.
        final long nowInMinutes = System.currentTimeMillis() / ONE_MINUTE;
        // Filled from inside the database command, which is why it and the values above are final.
        final Map<Long, TimelineTick> positionInTimelineToTick = new HashMap<Long, TimelineTick>();
        databaseCommandExecutor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursorsToCloseWhenFinished) {
                // Only rows whose start is at or after the floored window start are read, so one
                // that began earlier is left out even if it ran into the window. Rows come newest
                // first, but since every tick is identical, the order does not change the map.
                Cursor cursor = db.rawQuery("select start_time, end_time from CONTRACTIONS where start_time >= ? order by start_time desc",
                        new String[]{String.valueOf(timeInPast)});
                // The cursor goes into the list passed in for cursors to close when finished,
                // instead of being closed here.
                cursorsToCloseWhenFinished.add(cursor);
                // The loop runs until the cursor moves past its last row.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long start = cursor.getLong(0);

                    // The end is read as a string so that a null end can be seen; such a row is
                    // treated as running until now. A non-numeric value makes Long.valueOf throw
                    // NumberFormatException.
                    String endString = cursor.getString(1);
                    long end = endString != null ? Long.valueOf(endString) : System.currentTimeMillis();

                    long duration = end - start;
                    // Start and duration are each truncated to whole minutes, and the end minute
                    // is the start minute plus the whole duration minutes. For example, 10:03:50
                    // to 10:04:20 lasts 30 s, which is 0 minutes, so only 10:03 is covered.
                    long durationInMinutes = duration / ONE_MINUTE;

                    long startInMinutes = start / ONE_MINUTE;
                    long endInMinutes = startInMinutes + durationInMinutes;

                    // Shifts to timeline positions: with an 08:00 start, 10:03 becomes 123.
                    long startFinal = startInMinutes - timeInPastInMinutes;
                    long endFinal = endInMinutes - timeInPastInMinutes;

                    // Both ends are inclusive, so a contraction of under a minute still fills one
                    // column. Overlapping contractions overwrite the same positions with an equal
                    // tick.
                    for (long position = startFinal; position <= endFinal; position++) {
                        // A new tick and a fresh color lookup are made for each covered minute.
                        TimelineTick tick = new TimelineTickImpl(true, context.getResources().getColor(R.color.timeline_marker));
                        positionInTimelineToTick.put(position, tick);
                    }

                    cursor.moveToNext();
                }
                return null;
            }
        });
        // The count of minutes from the window start to the current minute is narrowed from long
        // to int.
        return new TimelineResult(positionInTimelineToTick, (int) (nowInMinutes - timeInPastInMinutes));
    }

    /**
     * Returns the current time minus six hours, floored to the hour in the default time zone. For
     * example, 14:20:05 gives 08:20:05, then 08:00:00. Both getTicks and getTickMarkers call it
     * for their position 0.
     */
    private long getTimeInPastFlooredToNearestHour() {
        long timeInPast = System.currentTimeMillis() - TimelineService.TIMELINE_DURATION_IN_MILLISECONDS;
        DateTime timeInPastFlooredToHour = new DateTime(new Date(timeInPast));
        timeInPastFlooredToHour = timeInPastFlooredToHour.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0);
        timeInPast = timeInPastFlooredToHour.toDate().getTime();
        return timeInPast;
    }

}
