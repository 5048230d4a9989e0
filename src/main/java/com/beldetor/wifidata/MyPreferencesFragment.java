/*
 * Builds the settings screen from the preferences XML once the base fragment is created, so its
 * entries can be found by key.
 */
package com.beldetor.wifidata;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings of res/xml/preferences, shown by PreferencesActivity.
 */
public class MyPreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
