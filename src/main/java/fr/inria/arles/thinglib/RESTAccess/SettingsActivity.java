package fr.inria.arles.thinglib.RESTAccess;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import fr.inria.arles.thinglib.R;

/**
 * Edits the device's saved settings; MainActivity reads them when it is created.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_preferences);
	}
}
