/*
 * Lets the user choose whether contraction intervals are measured start-to-start or end-to-start,
 * using two radio buttons. Each click writes the choice straight to ApplicationPreferences, with
 * no separate save step. On creation, the stored value checks one button and unchecks the other.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import au.com.veltelor.android.beautifulcontractiontimer.app.AbstractApplicationActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.preferences.ApplicationPreferences;

public class SettingsActivity extends AbstractApplicationActivity {
	private ApplicationPreferences applicationPreferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps one preferences instance, which both click listeners use to write the setting.
		this.applicationPreferences = new ApplicationPreferences(SettingsActivity.this);

		final RadioButton fromStartToStartOption = SettingsActivity.this.findViewById(R.id.settings_contraction_interval_from_start);
		fromStartToStartOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Selecting start-to-start stores true. The other button stores false, so the
				// preference is a single boolean covering both options.
				SettingsActivity.this.applicationPreferences.setContractionIntervalFromStartToStart(true);
			}
		});

		final RadioButton fromEndToStartOption = SettingsActivity.this.findViewById(R.id.settings_contraction_interval_from_end);
		fromEndToStartOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SettingsActivity.this.applicationPreferences.setContractionIntervalFromStartToStart(false);
			}
		});

		// setChecked does not fire click listeners, so restoring the buttons here never writes the
		// preference back. Both buttons are set explicitly, so the state does not depend on any
		// radio group in the layout.
		if (this.applicationPreferences.isContractionIntervalFromStartToStart()) {
			fromStartToStartOption.setChecked(true);
			fromEndToStartOption.setChecked(false);
		} else {
			fromStartToStartOption.setChecked(false);
			fromEndToStartOption.setChecked(true);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.settings;
	}

	@Override
	protected int getScreenTitleResource() {
		return R.string.screen_title_settings;
	}

	@Override
	protected boolean isHamburgerEnabledScreen() {
		return false;
	}
}
