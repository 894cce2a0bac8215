/*
 * Builds its whole screen from R.xml.preferences when created, with no listeners or other code of
 * its own.
 */
package alvelix.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preferences in R.xml.preferences, such as the slideshow delay.
 */
public class CustomPreferenceActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
