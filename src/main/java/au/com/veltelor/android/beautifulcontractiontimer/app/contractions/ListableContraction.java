/*
 * Shared contract for rows in the contraction list: getLayoutId names the layout to inflate, and
 * styleView fills a row made from it.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.contractions;

import android.app.Activity;
import android.view.View;

import au.com.veltelor.android.beautifulcontractiontimer.app.utils.GeneralListener;

public interface ListableContraction
{

	int getLayoutId ();

	public void styleView (View row, final Activity activity, final GeneralListener onUpdateListener);
}
