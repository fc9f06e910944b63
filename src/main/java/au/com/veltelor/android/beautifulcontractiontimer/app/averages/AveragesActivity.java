/*
 * Shows contraction averages over the last 3, 5, 10 and 20 contractions as swipeable pages under a
 * title strip. onCreate builds an AveragesService, wires the pager, adapter and indicator, then
 * starts loading. The four averages are computed on a background thread, and pages are inflated
 * and added on the UI thread in a fixed order. That order is what lines up each page with the
 * adapter's position-based titles. Each page shows either duration, interval and intensity markers
 * or a not-enough-data template.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.veltelor.android.beautifulcontractiontimer.app.AbstractApplicationActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.ui.views.SmartTimerView;

import com.viewpagerindicator.TitlePageIndicator;

public class AveragesActivity extends AbstractApplicationActivity {

    private TitlePageIndicator titleIndicator;
    private ViewPager viewPager;

    private AveragesPageAdapter pageAdapter;
    private AveragesService averagesService;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before injectData, whose background thread reads this field.
        this.averagesService = new AveragesService(this);

        // Paging has to be set up before injectData, because adding pages goes through
        // pageAdapter.
        this.initializePaging();

        this.injectData();
    }

    private void initializePaging() {
        // Locate and style the title indicator
        this.titleIndicator = this.findViewById(R.id.averages_titles);
        // One colour is shared by normal titles, the selected title and the footer underline.
        int pagesTextColour = Color.parseColor("#880500");
        this.titleIndicator.setTextColor(pagesTextColour);
        this.titleIndicator.setSelectedColor(pagesTextColour);
        this.titleIndicator.setFooterColor(pagesTextColour);
        this.titleIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);

        // Locate the ViewPager
        this.viewPager = this.findViewById(R.id.averages_pager);
        // Activate the ViewPager
        this.pageAdapter = new AveragesPageAdapter(this);
        this.viewPager.setAdapter(this.pageAdapter);
        // Keeps up to three pages on each side of the current one alive, which covers all four
        // pages this screen adds.
        this.viewPager.setOffscreenPageLimit(3);
        // Bind the title indicator to the pager
        this.titleIndicator.setViewPager(this.viewPager);
    }

    /**
     * Called only from the UI-thread runnable in injectData. notifyDataSetChanged makes the pager
     * read the new count and show the page.
     */
    private void addPageToPagerAdapter(final View page) {
        this.pageAdapter.addPage(page);
        this.pageAdapter.notifyDataSetChanged();
    }

    private void injectData() {
        // The four service calls run off the UI thread. Their results are captured as finals and
        // handed to a runnable posted back to the UI thread, since views can only be touched
        // there.
        new Thread() {
            @Override
            public void run() {
                final ContractionAverage average3 = AveragesActivity.this.averagesService.getAverageFor(3);
                final ContractionAverage average5 = AveragesActivity.this.averagesService.getAverageFor(5);
                final ContractionAverage average10 = AveragesActivity.this.averagesService.getAverageFor(10);
                final ContractionAverage average20 = AveragesActivity.this.averagesService.getAverageFor(20);

                AveragesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // add pages to pager
                        AveragesActivity.this.addPageForAverage(average3);
                        // The order 3, 5, 10, 20 sets adapter positions 0 to 3, which getPageTitle
                        // maps to "Last 3" through "Last 20". Reordering these calls mislabels the
                        // pages.
                        AveragesActivity.this.addPageForAverage(average5);
                        AveragesActivity.this.addPageForAverage(average10);
                        AveragesActivity.this.addPageForAverage(average20);
                    }
                });
            }
        }.start();
    }

    /**
     * Builds one page from the averages_page layout and turns on exactly one of its two templates,
     * depending on whether the average had enough contractions.
     */
    private void addPageForAverage(final ContractionAverage average) {
        final LayoutInflater inflater = this.getLayoutInflater();
        // The view is inflated without a parent. The adapter attaches it to the pager container
        // later, in instantiateItem.
        final View newPageAverage = inflater.inflate(R.layout.averages_page, null);

        final View templateIfEnoughData = newPageAverage.findViewById(R.id.averages_page_enough_data);
        final View templateIfNotEnoughData = newPageAverage.findViewById(R.id.averages_page_not_enough_data);

        if (average.isEnoughContractions()) {
            SmartTimerView durationText = newPageAverage.findViewById(R.id.averages_duration_text);
            durationText.setTimer(average.getAverageDurationInMinutes(), average.getAverageDurationInSecondsOfTheMinute());
            durationText.setTextAppearances(R.style.averages_value_text_duration);

            SmartTimerView intervalText = newPageAverage.findViewById(R.id.averages_interval_text);
            intervalText.setTimer(average.getAverageIntervalInMinutes(), average.getAverageIntervalInSecondsOfTheMinute());
            intervalText.setTextAppearances(R.style.averages_value_text_interval);

            // show intensity markers up to the average intensity
            newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_1).setVisibility(View.GONE);
            newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_2).setVisibility(View.GONE);
            newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_3).setVisibility(View.GONE);
            newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_4).setVisibility(View.GONE);
            newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_5).setVisibility(View.GONE);

            // Markers are cumulative, because all five are hidden first and then each is shown
            // when the intensity reaches its number. For example, an average intensity of 3 shows
            // markers 1 to 3 and leaves 4 and 5 hidden, while 0 shows none.
            if (average.getAverageIntensity() >= 1) {
                newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_1).setVisibility(View.VISIBLE);
            }
            if (average.getAverageIntensity() >= 2) {
                newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_2).setVisibility(View.VISIBLE);
            }
            if (average.getAverageIntensity() >= 3) {
                newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_3).setVisibility(View.VISIBLE);
            }
            if (average.getAverageIntensity() >= 4) {
                newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_4).setVisibility(View.VISIBLE);
            }
            if (average.getAverageIntensity() >= 5) {
                newPageAverage.findViewById(R.id.contraction_listing_contraction_intensity_5).setVisibility(View.VISIBLE);
            }

            // Only one template is visible at a time. The other is set to GONE so it takes no
            // space.
            templateIfNotEnoughData.setVisibility(View.GONE);
            templateIfEnoughData.setVisibility(View.VISIBLE);

        } else {
            templateIfNotEnoughData.setVisibility(View.VISIBLE);
            templateIfEnoughData.setVisibility(View.GONE);
        }

        AveragesActivity.this.addPageToPagerAdapter(newPageAverage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.averages;
    }

    @Override
    protected int getScreenTitleResource() {
        return R.string.screen_title_averages;
    }

    @Override
    protected boolean isHamburgerEnabledScreen() {
        // Unlike the about and settings screens, this screen shows the hamburger.
        return true;
    }
}
