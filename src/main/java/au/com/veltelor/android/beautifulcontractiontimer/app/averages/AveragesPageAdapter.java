/*
 * Holds ready-made page views for the averages pager, keyed by the order they were added, so the
 * nth view added sits at position n. The map and counter are guarded by synchronizing on the
 * adapter. Titles are fixed by position, and views are attached to or removed from the pager
 * container as the pager asks.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class AveragesPageAdapter extends PagerAdapter {

    private final AveragesActivity activity;
    private Map<Integer, View> pages = new LinkedHashMap<>();
    private int currentPage = 0;

    public AveragesPageAdapter(AveragesActivity activity) {
        super();
        this.activity = activity;
    }

    public void addPage(final View page) {
        synchronized (this) {
            // The key comes from a running counter rather than the map size, so keys go 0, 1, 2
            // and so on in insertion order.
            this.pages.put(this.currentPage, page);
            this.currentPage++;
        }
    }

    @Override
    public int getCount() {
        synchronized (this) {
            return this.pages.size();
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        synchronized (this) {
            final View itemView = this.pages.get(position);
            // Inserts the stored view at the given child index of the container.
            container.addView(itemView, position);
            return itemView;
        }
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Any position of 3 or more gets "Last 20", not only position 3.
        if (position == 0) {
            return "Last 3";
        } else if (position == 1) {
            return "Last 5";
        } else if (position == 2) {
            return "Last 10";
        } else {
            return "Last 20";
        }
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
