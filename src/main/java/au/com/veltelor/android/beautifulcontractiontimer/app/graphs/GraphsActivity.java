/*
 * Shows four swipeable pages, each with a duration chart and an interval chart, for the last 3, 5,
 * 10 and 20 contractions. onCreate sets up the pager first and then starts the data loads. Each
 * page reads its data on a background thread, builds its view on the UI thread and adds it to the
 * adapter at a fixed position. It then starts the next page's load, so pages arrive strictly in
 * order. A page falls back to a no-data layout when too few contractions exist. Both charts plot
 * seconds on a y axis that is labelled in minutes and seconds.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.graphs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.veltelor.android.beautifulcontractiontimer.app.AbstractApplicationActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionInterval;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ListableContraction;

import com.rentavan.charts.DataPoint;
import com.rentavan.charts.DateRange;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.LineSeriesStyle;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.NumberRange;
import com.rentavan.charts.SeriesStyle;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import com.rentavan.charts.TickMark;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GraphsActivity extends AbstractApplicationActivity {

    private TitlePageIndicator pageIndicator;
    private ViewPager viewPager;
    /**
     * Holds the chart pages by position. It is filled one page at a time as each load finishes,
     * and its count grows with it.
     */
    private GraphsWithNoFragmentPageAdapter pageAdapter;

    /**
     * Read from the background load threads, so it must exist before injectData runs.
     */
    private ContractionService contractionService;
    private static final int TITLE_TEXT_SIZE = 9;
    private static final int CHART_TITLE_TEXT_SIZE = 14;
    private static final int LABEL_TEXT_SIZE = 10;
    /**
     * Zero is the fully transparent color int. It is used as the gradient end, so each area fill
     * fades out to transparent.
     */
    public static final int PLOT_AREA_BACKGROUND_COLOR = 0;
    public static final int AREA_LINE_WIDTH = 2;
    private static final int AXIS_COLOR = Color.parseColor("#555555");
    private static final int DURATION_COLOR = Color.parseColor("#81be72");
    private static final int INTERVAL_COLOR = Color.parseColor("#e6502c");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contractionService = new ContractionService(this);

        // Paging has to be set up before the loads start, because every load ends by writing into
        // pageAdapter.
        initializePaging();

        injectData();
    }

    private void initializePaging() {

        pageIndicator = this.findViewById(R.id.graphs_titles);
        int color = Color.parseColor("#880500");
        pageIndicator.setTextColor(color);
        pageIndicator.setSelectedColor(color);
        pageIndicator.setFooterColor(color);
        pageIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);

        viewPager = this.findViewById(R.id.graphs_pager);

        pageAdapter = new GraphsWithNoFragmentPageAdapter();
        viewPager.setAdapter(pageAdapter);
        // With four pages, a limit of three keeps every page attached whichever page is selected.
        // The pager therefore does not destroy and re-request the stored views as the user swipes.
        viewPager.setOffscreenPageLimit(3);

        // Bound after the adapter is set, so the indicator reads its titles from that adapter.
        pageIndicator.setViewPager(viewPager);
    }

    private void injectData() {
        // Starts a chain in which each page's UI step starts the next page's load. Pages 0 to 3
        // are therefore added in order, and the adapter's map keys stay contiguous for its
        // size-based count.
        injectPage1();
    }

    private void injectPage1() {

        // load the data from the database in a separate thread to avoid
        // blocking the UI thread
        Thread t = new Thread() {

            @Override
            public void run() {
                // Used both as the query limit and as the minimum number of Contraction entries
                // needed before charts are drawn.
                final int numresults = 3;

                final List<ListableContraction> contractions = contractionService.getAll(numresults);
                // Reverses the list as returned. The chart code later takes element 0 as the start
                // of the time axis.
                Collections.reverse(contractions);

                // Views may only be inflated and attached on the UI thread, so building the page
                // is posted back there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        View view = initializeReportView(contractions, R.id.graphs_chart_duration0,
                                R.id.graphs_chart_intervals0, numresults, R.layout.graph_page0);

                        pageAdapter.addPage(view, 0);
                        // The adapter's count is its map size, so the pager must be told that the
                        // count grew before it will show the new page.
                        pageAdapter.notifyDataSetChanged();

                        // The next load starts only after this page is in the adapter, which keeps
                        // the positions filled in order.
                        injectPage2();
                    }
                });
            }
        };

        t.start();
    }

    private void injectPage2() {

        // load the data from the database in a separate thread to avoid
        // blocking the UI thread
        Thread t = new Thread() {

            @Override
            public void run() {
                final int numresults = 5;

                final List<ListableContraction> contractions = contractionService.getAll(numresults);
                Collections.reverse(contractions);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        View view = initializeReportView(contractions, R.id.graphs_chart_duration1,
                                R.id.graphs_chart_intervals1, numresults, R.layout.graph_page1);

                        pageAdapter.addPage(view, 1);
                        pageAdapter.notifyDataSetChanged();

                        injectPage3();
                    }
                });
            }
        };

        t.start();
    }

    private void injectPage3() {

        // load the data from the database in a separate thread to avoid
        // blocking the UI thread
        Thread t = new Thread() {

            @Override
            public void run() {
                final int numresults = 10;
                final List<ListableContraction> contractions = contractionService.getAll(numresults);
                Collections.reverse(contractions);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        View view = initializeReportView(contractions, R.id.graphs_chart_duration2,
                                R.id.graphs_chart_intervals2, numresults, R.layout.graph_page2);

                        pageAdapter.addPage(view, 2);
                        pageAdapter.notifyDataSetChanged();

                        injectPage4();
                    }
                });
            }
        };

        t.start();
    }

    private void injectPage4() {

        // load the data from the database in a separate thread to avoid
        // blocking the UI thread
        Thread t = new Thread() {

            @Override
            public void run() {
                final int numresults = 20;
                final List<ListableContraction> contractions = contractionService.getAll(numresults);
                Collections.reverse(contractions);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        View view = initializeReportView(contractions, R.id.graphs_chart_duration3,
                                R.id.graphs_chart_intervals3, numresults, R.layout.graph_page3);

                        pageAdapter.addPage(view, 3);
                        // Last page, so the chain stops here.
                        pageAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        t.start();
    }

    /**
     * Returns the inflated chart page, or the no-data layout when the list holds fewer Contraction
     * entries than numberOfContractions. For example, asking for 5 with only 4 contractions
     * recorded gives the no-data page, however many intervals the list holds.
     */
    private View initializeReportView(final List<ListableContraction> contractions, int durationResourceId, int intervalResourceId, int numberOfContractions, int resourceId) {

        // only actual contractions count, not the intervals between them
        int contractionCount = 0;
        for (ListableContraction contraction : contractions) {
            if (contraction instanceof Contraction) {
                contractionCount++;
            }
        }

        View view;

        // numberOfContractions is at least 3 on every call here. Passing this check therefore also
        // guarantees a non-empty list for the get(0) in each chart setup.
        if (contractionCount >= numberOfContractions) {
            view = getLayoutInflater().inflate(resourceId, null);

            // Each chart is looked up by its own id inside this freshly inflated page.
            initializeDurations(view, contractions, durationResourceId);
            initializeIntervals(view, contractions, intervalResourceId);

        } else {
            // draw a no data view instead
            view = getLayoutInflater().inflate(R.layout.graph_page_no_data, null);
        }

        return view;
    }

    /**
     * Plots each ContractionInterval as a point at its start time, with its length in seconds as
     * the value. The y axis is sized from the longest interval, and Contraction entries are
     * skipped.
     */
    private void initializeIntervals(View view, final List<ListableContraction> contractions, int resourceId) {
        ShinobiChart shinobiChart = view.findViewById(resourceId);
        shinobiChart.setTitle("Intervals");
        shinobiChart.getTitleStyle().setTextColor(AXIS_COLOR);
        shinobiChart.getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        shinobiChart.getTitleStyle().setTextSize(CHART_TITLE_TEXT_SIZE);
        shinobiChart.getTitleStyle().setOverlapsChart(false);
        shinobiChart.getTitleStyle().setMargin(2);
        shinobiChart.getTitleStyle().setPadding(2);

        // You must apply a license for the Shinobi Controls to work correctly.
        // Do this using the line of code below, passing in your license key as
        // a string.
        shinobiChart.setLicenseKey(this.getString(R.string.shinobi_license_key));

        SimpleDataAdapter dataAdapter = new SimpleDataAdapter();

        int longest = 0;

        for (ListableContraction contraction : contractions) {
            if (contraction instanceof ContractionInterval) {
                ContractionInterval interval = (ContractionInterval) contraction;
                int length = interval.getDurationInSeconds();
                if (length > longest) {
                    longest = length;
                }

                dataAdapter.add(new DataPoint(interval.getStartDateTime(), Double.valueOf(length)));
            }
        }

        // lets give a 10% vertical margin
        int axisEnd = longest + (longest / 10);
        // The margin uses integer arithmetic, so a longest interval of 95 s gives 95 + 9 = 104.
        // With no intervals, or only zero-length ones, the axis falls back to 0 to 100 so it still
        // has a range.
        if (axisEnd == 0) {
            axisEnd = 100;
        }

        // y axis
        NumberAxis yAxis = new MinutesAndSecondsAxis(axisEnd);

        // split the y axis into five major ticks
        yAxis.setMajorTickFrequency((double) (axisEnd / 5));
        // The tick frequency above is also integer-divided, for example 104 / 5 = 20 s. The label
        // width is reserved from the longest real value, so 95 s is formatted as "1m, 35s" rather
        // than from the padded axis end.
        yAxis.setExpectedLongestLabel(yAxis.getFormattedString((double) longest));

        // style the y axis ...

        // ensure tick marks dont push axis labels outside of the plot area
        yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.NEITHER_PERSIST);

        // show solid grid lines
        yAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
        yAxis.getStyle().getGridlineStyle().setGridlinesDashed(false);

        yAxis.getStyle().setLineColor(AXIS_COLOR);
        yAxis.getStyle().setLineWidth(1);
        yAxis.getStyle().getTickStyle().setLabelTextSize(LABEL_TEXT_SIZE);

        yAxis.getStyle().getTickStyle().setLineColor(Color.GRAY);
        yAxis.getStyle().getTickStyle().setLabelColor(AXIS_COLOR);

        // Add the y axis to the chart
        shinobiChart.setYAxis(yAxis);

        // The cast requires the first entry to be a Contraction and throws ClassCastException
        // otherwise. The x axis spans from that contraction's start time to the current time.
        final Contraction first = (Contraction) contractions.get(0);

        // Create a new (multimodal) DateTimeAxis, and set some properties on
        // it
        DateTimeAxis dateAxis = new DateTimeAxis(new DateRange(first.getStartTime(), new Date())) {

            @Override
            public String getFormattedString(Date date) {
                // Lowercases the formatted label, so "02:15PM " becomes "02:15pm ".
                return super.getFormattedString(date).toLowerCase();
            }
        };

        // The quoted space adds a literal trailing space to each time label.
        dateAxis.setLabelFormat(new SimpleDateFormat("hh:mma' '"));
        dateAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        dateAxis.getStyle().getTickStyle().setLabelOrientation(TickMark.Orientation.VERTICAL);
        dateAxis.getStyle().getTickStyle().setLabelTextSize(LABEL_TEXT_SIZE);
        dateAxis.getStyle().getTickStyle().setLabelColor(AXIS_COLOR);
        dateAxis.getStyle().getTickStyle().setLabelOrientation(TickMark.Orientation.DIAGONAL);

        dateAxis.getStyle().setLineColor(AXIS_COLOR);
        dateAxis.getStyle().setLineWidth(1);

        // Add the x axis to the chart
        shinobiChart.setXAxis(dateAxis);

        // Create a new LineSeries and add it to the chart
        LineSeries lineSeries = new LineSeries();
        // Fill the area under the line with a gradient in the interval color
        LineSeriesStyle seriesStyle = lineSeries.getStyle();
        // Gradient fill from INTERVAL_COLOR to transparent, applied the same way above and below
        // the baseline.
        seriesStyle.setFillStyle(SeriesStyle.FillStyle.GRADIENT);
        seriesStyle.setAreaLineColor(INTERVAL_COLOR);
        seriesStyle.setAreaLineWidth(AREA_LINE_WIDTH);
        seriesStyle.setAreaColor(INTERVAL_COLOR);
        seriesStyle.setAreaColorGradient(PLOT_AREA_BACKGROUND_COLOR);
        seriesStyle.setAreaColorBelowBaseline(INTERVAL_COLOR);
        seriesStyle.setAreaColorGradientBelowBaseline(PLOT_AREA_BACKGROUND_COLOR);
        // Style the points
        seriesStyle.getPointStyle().setPointsShown(true);
        seriesStyle.getPointStyle().setColor(INTERVAL_COLOR);
        // A white inner circle of radius 3 inside a colored point of radius 5 draws each point as
        // a ring.
        seriesStyle.getPointStyle().setRadius(5);
        seriesStyle.getPointStyle().setInnerRadius(3);
        seriesStyle.getPointStyle().setInnerColor(Color.WHITE);
        seriesStyle.getPointStyle().setInnerColorBelowBaseline(Color.WHITE);
        // The adapter was filled in the loop above and is attached once the styling is done.
        lineSeries.setDataAdapter(dataAdapter);

        shinobiChart.addSeries(lineSeries);

        // Transparent chart backgrounds let the page layout's own background show through.
        shinobiChart.getStyle().setBackgroundColor(Color.TRANSPARENT);
        shinobiChart.getStyle().setCanvasBackgroundColor(Color.TRANSPARENT);
        shinobiChart.getStyle().setPlotAreaBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Mirrors initializeIntervals for Contraction entries, each plotted at its start time with its
     * duration in seconds. Unlike the interval chart, it reserves a fixed label width.
     */
    private void initializeDurations(View view, final List<ListableContraction> contractions, int resourceId) {
        ShinobiChart shinobiChart = view.findViewById(resourceId);
        shinobiChart.setTitle("Durations");
        shinobiChart.getTitleStyle().setTextColor(AXIS_COLOR);
        shinobiChart.getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        shinobiChart.getTitleStyle().setTextSize(CHART_TITLE_TEXT_SIZE);
        shinobiChart.getTitleStyle().setOverlapsChart(false);
        shinobiChart.getTitleStyle().setMargin(2);
        shinobiChart.getTitleStyle().setPadding(2);

        // You must apply a license for the Shinobi Controls to work correctly.
        // Do this using the line of code below, passing in your license key as
        // a string.
        shinobiChart.setLicenseKey(this.getString(R.string.shinobi_license_key));

        SimpleDataAdapter dataAdapter = new SimpleDataAdapter();

        int longest = 0;

        for (ListableContraction listable : contractions) {
            if (listable instanceof Contraction) {
                Contraction contraction = (Contraction) listable;
                int length = contraction.getDurationInSeconds();
                dataAdapter.add(new DataPoint(contraction.getStartTime(), Double.valueOf(length)));

                if (length > longest) {
                    longest = length;
                }
            }
        }

        // lets give a 10% vertical margin
        int margin = longest / 10;
        longest = longest + margin;
        // For example, a longest duration of 70 s gives a margin of 7 and an axis end of 77, with
        // ticks every 77 / 5 = 15 s. A zero result falls back to 100.
        if (longest == 0) {
            longest = 100;
        }

        // y axis
        NumberAxis yAxis = new MinutesAndSecondsAxis(longest);

        // split the y axis into five major ticks
        yAxis.setMajorTickFrequency((double) (longest / 5));

        // allocate enough space for the y axis
        yAxis.setExpectedLongestLabel("9m, 30s");

        // style the y axis ...

        // ensure tick marks dont push axis labels outside of the plot area
        yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.NEITHER_PERSIST);

        // show solid grid lines
        yAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
        yAxis.getStyle().getGridlineStyle().setGridlinesDashed(false);

        yAxis.getStyle().setLineColor(AXIS_COLOR);
        yAxis.getStyle().setLineWidth(1);
        yAxis.getStyle().getTickStyle().setLabelTextSize(LABEL_TEXT_SIZE);

        yAxis.getStyle().getTickStyle().setLineColor(Color.GRAY);
        yAxis.getStyle().getTickStyle().setLabelColor(AXIS_COLOR);

        // Add the y axis to the chart
        shinobiChart.setYAxis(yAxis);

        // Same precondition as the interval chart: the first entry must be a Contraction, and its
        // start time anchors the x axis.
        final Contraction first = (Contraction) contractions.get(0);

        // Create a new (multimodal) DateTimeAxis, and set some properties on
        // it
        DateTimeAxis xAxis = new DateTimeAxis(new DateRange(first.getStartTime(), new Date())) {

            @Override
            public String getFormattedString(Date date) {
                return super.getFormattedString(date).toLowerCase();
            }
        };

        xAxis.setLabelFormat(new SimpleDateFormat("hh:mma' '"));
        xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis.getStyle().getTickStyle().setLabelOrientation(TickMark.Orientation.VERTICAL);
        xAxis.getStyle().getTickStyle().setLabelTextSize(LABEL_TEXT_SIZE);
        xAxis.getStyle().getTickStyle().setLabelColor(AXIS_COLOR);
        xAxis.getStyle().getTickStyle().setLabelOrientation(TickMark.Orientation.DIAGONAL);

        xAxis.getStyle().setLineColor(AXIS_COLOR);
        xAxis.getStyle().setLineWidth(1);

        // Add the x axis to the chart
        shinobiChart.setXAxis(xAxis);

        // Create a new LineSeries and add it to the chart
        LineSeries lineSeries = new LineSeries();
        // Fill the area under the line with a gradient in the duration color
        LineSeriesStyle seriesStyle = lineSeries.getStyle();
        seriesStyle.setFillStyle(SeriesStyle.FillStyle.GRADIENT);
        seriesStyle.setAreaLineColor(DURATION_COLOR);
        seriesStyle.setAreaLineWidth(AREA_LINE_WIDTH);
        seriesStyle.setAreaColor(DURATION_COLOR);
        seriesStyle.setAreaColorGradient(PLOT_AREA_BACKGROUND_COLOR);
        seriesStyle.setAreaColorBelowBaseline(DURATION_COLOR);
        seriesStyle.setAreaColorGradientBelowBaseline(PLOT_AREA_BACKGROUND_COLOR);
        // Style the points
        seriesStyle.getPointStyle().setPointsShown(true);
        seriesStyle.getPointStyle().setColor(DURATION_COLOR);
        seriesStyle.getPointStyle().setRadius(5);
        seriesStyle.getPointStyle().setInnerRadius(3);
        seriesStyle.getPointStyle().setInnerColor(Color.WHITE);
        seriesStyle.getPointStyle().setInnerColorBelowBaseline(Color.WHITE);
        lineSeries.setDataAdapter(dataAdapter);

        shinobiChart.addSeries(lineSeries);

        shinobiChart.getStyle().setBackgroundColor(Color.TRANSPARENT);
        shinobiChart.getStyle().setCanvasBackgroundColor(Color.TRANSPARENT);
        shinobiChart.getStyle().setPlotAreaBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * A y axis running from 0 to end seconds, with labels shown as minutes and seconds.
     */
    private static class MinutesAndSecondsAxis extends NumberAxis {

        public MinutesAndSecondsAxis(double end) {
            super(new NumberRange(Double.valueOf(0), Double.valueOf(end)));
        }

        @Override
        public String getFormattedString(Double num) {
            // Both parts are truncated. For example, 150.0 gives "2m, 30s", 60.0 gives "1m", 45.0
            // gives "45s", and 89.9 gives 1 and 29, shown as "1m, 29s".
            int minutes = (int) (num / 60d);
            int seconds = (int) (num - (minutes * 60));

            String result;

            // Zero is shown as a bare "0" with no unit.
            if (minutes == 0 && seconds == 0) {
                result = "0";
            } else if (minutes == 0) {
                result = seconds + "s";
            } else if (minutes > 0 && seconds == 0) {
                result = minutes + "m";
            } else {
                result = minutes + "m, " + seconds + "s";
            }

            return result;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout that holds the pager and title indicator looked up in initializePaging.
        return R.layout.graphs;
    }

    @Override
    protected int getScreenTitleResource() {
        return R.string.screen_title_graphs;
    }

    @Override
    protected boolean isHamburgerEnabledScreen() {
        return true;
    }

}
