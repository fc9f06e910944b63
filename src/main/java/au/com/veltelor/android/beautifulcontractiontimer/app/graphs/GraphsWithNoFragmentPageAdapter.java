package au.com.veltelor.android.beautifulcontractiontimer.app.graphs;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves prebuilt views by position without fragments; pages may arrive from loader callbacks at
 * any time.
 */
public class GraphsWithNoFragmentPageAdapter extends PagerAdapter {

	private Map<Integer, View> pages = new HashMap<Integer, View>();

	/**
	 * Re-adding a position replaces its view; the count is the number of distinct positions
	 * stored.
	 */
	public void addPage(View page, Integer position) {
		synchronized (this) {
			pages.put(position, page);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the map keeps it, so the same view is reused when the page comes
		// back.
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {

	}

	@Override
	public int getCount() {
		synchronized (this) {
			return pages.size();
		}
	}

	/**
	 * Return the title of the item at {@code position}.
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public CharSequence getPageTitle(int position) {

		String title = null;

		// Titles are fixed by position and must match the page counts loaded by GraphsActivity;
		// any position from 3 up reads "Last 20".
		if (position == 0) {
			title = "Last 3";
		} else if (position == 1) {
			title = "Last 5";
		} else if (position == 2) {
			title = "Last 10";
		} else {
			title = "Last 20";
		}

		return title;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		synchronized (this) {
			// Returns null for a position not added yet; the pager only asks for positions below
			// getCount.
			View page = pages.get(position);

			// Appended: the pager places pages by position, whatever their order among its children.
			container.addView(page);

			return page;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object returned by instantiateItem.
		return view == object;
	}

	/**
	 * Restore the state of the {@code PageAdapter} using the data previously
	 * saved by {@link #saveState}.
	 * 
	 * @param state
	 * @param loader
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * Save enough data to be able to restore the state of the
	 * {@code PageAdapter} at a later time. Typically this is called when an
	 * activity is being destroyed.
	 * 
	 */
	@Override
	public Parcelable saveState() {
		// Not storing any state information
		return null;
	}

}
