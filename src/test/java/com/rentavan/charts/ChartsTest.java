/*
 * Exercises the chart classes and the graphs screen under Robolectric. One test lays out and draws
 * a line chart, then reads the recorded circles and text back. Another checks the vertex buffer a
 * line series builds around its baseline. Two more drive GraphsActivity and its pager adapter.
 * assertSeries is the shared check that a chart's first series and y axis hold the expected
 * values.
 */
package com.rentavan.charts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.veltelor.android.beautifulcontractiontimer.app.AppTestSupport;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.graphs.GraphsActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.graphs.GraphsWithNoFragmentPageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy canvas records what is drawn, so points and labels can be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartsTest extends AppTestSupport {

    private static final long START = 1_700_000_000_000L; // 22:13:20 UTC
    private static final long MINUTE = 60_000;

    @Test
    public void drawsTheSeriesPointsAndTheLabelsThroughTheAxes() {
        ShinobiChart chart = new ShinobiChart(RuntimeEnvironment.getApplication());
        chart.setTitle("Durations");
        NumberAxis yAxis = new NumberAxis(new NumberRange(0d, 100d)) {
            @Override
            public String getFormattedString(Double value) {
                return "y" + value.intValue();
            }
        };
        yAxis.setMajorTickFrequency(25d);
        chart.setYAxis(yAxis);
        DateTimeAxis xAxis = new DateTimeAxis(new DateRange(new Date(START), new Date(START + 40 * MINUTE)));
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        xAxis.setLabelFormat(format);
        chart.setXAxis(xAxis);

        SimpleDataAdapter data = new SimpleDataAdapter();
        data.add(new DataPoint(new Date(START), 0d));
        data.add(new DataPoint(new Date(START + 10 * MINUTE), 50d));
        data.add(new DataPoint(new Date(START + 40 * MINUTE), 100d));
        LineSeries series = new LineSeries();
        series.setDataAdapter(data);
        PointStyle points = series.getStyle().getPointStyle();
        points.setPointsShown(true);
        points.setColor(Color.RED);
        points.setRadius(5);
        points.setInnerRadius(3);
        points.setInnerColor(Color.WHITE);
        chart.addSeries(series);

        chart.layout(0, 0, 400, 300);
        // The bitmap matches the 400 by 300 layout, so every point falls inside the canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);

        // Outer then inner circles; the first point is at the axes' origin, the last at their ends.
        assertEquals(6, drawn.getCirclePaintHistoryCount());
        ShadowCanvas.CirclePaintHistoryEvent first = drawn.getDrawnCircle(0);
        ShadowCanvas.CirclePaintHistoryEvent second = drawn.getDrawnCircle(1);
        ShadowCanvas.CirclePaintHistoryEvent last = drawn.getDrawnCircle(2);
        // Worked example: the second point is 10 of the axis's 40 minutes along, so 10 / 40 = 0.25
        // of the first-to-last x distance.
        assertEquals(0.25, (second.centerX - first.centerX) / (last.centerX - first.centerX), 1e-4);
        // Pixel y grows downward, so the first point's y minus the others' y is taken. Worked
        // example: 50 of the 0 to 100 range gives 0.5.
        assertEquals(0.5, (first.centerY - second.centerY) / (first.centerY - last.centerY), 1e-4);
        // Circle 3 is the first inner circle, and its radius should keep the set ratio of 3 to 5.
        assertEquals(first.radius * 3 / 5, drawn.getDrawnCircle(3).radius, 1e-4);

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // The y labels step by the tick frequency of 25 from 0 to 100, each prefixed by the
        // overridden formatter. HH:mm in UTC drops the start's 20 seconds, which gives 22:13. The
        // list is passed as the failure message so the drawn texts show.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Durations",
                "y0", "y25", "y50", "y75", "y100", "22:13", "22:23", "22:33", "22:43", "22:53")));
    }

    @Test
    public void addsTwoVerticesWhereTheLineCrossesItsBaseline() {
        SimpleDataAdapter data = new SimpleDataAdapter();
        data.add(new DataPoint(new Date(0), 2d));
        data.add(new DataPoint(new Date(8), -6d));
        LineSeries series = new LineSeries();
        series.setDataAdapter(data);
        series.loadPoints(0);
        // prepare fills the GL renderer's vertex buffer from the loaded points, and the assertions
        // below read that buffer.
        series.renderer.prepare();

        // A quarter of the way from 2 down to -6 lies the baseline 0, at x 2.
        LineSeriesGLRenderer glRenderer = (LineSeriesGLRenderer) series.glRenderer;
        // writeIndex counts floats, not vertices: 4 vertices of x and y make 8.
        assertEquals(8, glRenderer.writeIndex);
        // The crossing vertex (2, 0) appears twice. It ends the segment above the baseline and
        // starts the one below, so each side can be coloured apart.
        assertArrayEquals(new float[] {0, 2, 2, 0, 2, 0, 8, -6}, glRenderer.vertices, 1e-6f);
    }

    /**
     * The points are compared exactly, time in milliseconds and value with zero tolerance. The y
     * axis must start at 0 and end at axisEnd.
     */
    private static void assertSeries(ShinobiChart chart, double axisEnd, long[] times, double... values) {
        List<DataPoint> points = chart.series.get(0).dataAdapter.points;
        assertEquals(values.length, points.size());
        for (int i = 0; i < values.length; i++) {
            assertEquals(times[i], points.get(i).x.getTime());
            assertEquals(values[i], points.get(i).y, 0);
        }
        assertEquals(0, chart.yAxis.start, 0);
        assertEquals(axisEnd, chart.yAxis.end, 0);
    }

    @Test
    public void graphsPageLastThreeChartsDurationsAndIntervalsAndLastFiveHasNoData() throws Exception {
        store(30, 60, 1);
        store(22, 90, 2);
        store(10, 120, 3);
        long[] starts = new long[3];
        for (int i = 0; i < 3; i++) {
            // Indices 4, 2 and 0 take every other entry of getAll. starts then holds the three
            // stored contractions in the order they were stored, which the duration values 60, 90
            // and 120 follow.
            starts[i] = ((Contraction) contractionService.getAll().get(4 - 2 * i)).getStartTime().getTime();
        }
        ViewPager pager = launch(GraphsActivity.class).findViewById(R.id.graphs_pager);
        // The pages are loaded one after another off the UI thread.
        for (int i = 0; i < 200 && pager.getChildCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View lastThree = pager.getChildAt(0);
        // The axis end is 110% of the largest value: 120 × 1.1 = 132. For the intervals chart, 720
        // × 1.1 = 792.
        assertSeries((ShinobiChart) lastThree.findViewById(R.id.graphs_chart_duration0), 132, starts, 60, 90, 120);
        // Intervals run start to start: 8 and 12 minutes, each plotted at its earlier start.
        assertSeries((ShinobiChart) lastThree.findViewById(R.id.graphs_chart_intervals0), 792,
                new long[] {starts[0], starts[1]}, 480, 720);
        // The second page has no duration chart, because there is nothing to plot.
        assertNull(pager.getChildAt(1).findViewById(R.id.graphs_chart_duration1));
    }

    @Test
    public void graphsPagerShowsALaterPageAfterEarlierOnesAreDestroyed() {
        GraphsWithNoFragmentPageAdapter adapter = new GraphsWithNoFragmentPageAdapter();
        for (int i = 0; i < 4; i++) {
            adapter.addPage(new View(context), i);
        }
        Activity host = launch(Activity.class);
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(adapter);
        host.setContentView(pager);
        // Idling lets the pager lay out and instantiate its first pages before it is moved.
        shadowOf(Looper.getMainLooper()).idle();
        // Passing false jumps without smooth scrolling, so the change takes effect at once.
        pager.setCurrentItem(1, false);
        // Moving to page 2 destroys page 0 and adds page 3.
        pager.setCurrentItem(2, false);
        // With ViewPager's default offscreen limit of one, item 2 keeps pages 1, 2 and 3 attached.
        assertEquals(3, pager.getChildCount());
    }
}
