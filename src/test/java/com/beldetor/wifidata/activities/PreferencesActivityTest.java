/*
 * Tests the settings screen. It covers summaries that follow list values, a theme change that
 * recreates the screen, store entries and the toast shown when no store app can open them, the
 * home item, and ThemeHelper's mapping from theme_name to a style. fragment finds the
 * PreferenceFragment by its container id. click calls a preference's click listener directly
 * instead of going through the list view.
 */
package com.beldetor.wifidata.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import com.beldetor.wifidata.R;
import com.beldetor.wifidata.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private static PreferenceFragment fragment(PreferencesActivity activity) {
        // The screen uses android.preference.PreferenceFragment, so the platform FragmentManager
        // holds it, not the support one.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.headlines_fragment);
    }

    private static void click(PreferenceFragment fragment, Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void summariesFollowTheListsAndAThemeChangeRecreatesTheScreen() {
        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        PreferencesActivity activity = controller.get();
        ListPreference theme = (ListPreference) fragment(activity).findPreference("theme_name");
        // With nothing stored, the summary and currentTheme show the default theme.
        assertEquals("Grey lime", theme.getSummary());
        assertEquals(R.style.Theme_GreyLime, activity.currentTheme);

        // The summary changes at once. Recreation is posted, so the new instance appears only
        // after the looper drains.
        theme.setValue("2");
        assertEquals("Blue light", theme.getSummary());
        ShadowLooper.idleMainLooper();
        PreferencesActivity recreated = controller.get();
        assertNotEquals(activity, recreated);
        assertEquals(R.style.BlueLight, recreated.currentTheme);
        // A new MainActivity reads the same stored value, so the chosen theme applies beyond the
        // settings screen.
        assertEquals(R.style.BlueLight, Robolectric.buildActivity(MainActivity.class).create().get().currentTheme);
    }

    @Test
    public void storeEntriesOpenTheirPagesOrTellThatNoStoreApp() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferenceFragment fragment = fragment(activity);
        click(fragment, fragment.findPreference("perf_pro"));
        // The pro entry's intent is started from the activity, while the rate and more-apps
        // intents below show up on the application's started activities.
        assertEquals("market://details?id=com.beldetor.wifidataplus",
                shadowOf(activity).getNextStartedActivity().getDataString());

        PreferenceGroup support = (PreferenceGroup) fragment.findPreference("support");
        // The support group holds exactly two entries, rate then more apps, and both must have
        // icons.
        assertEquals(2, support.getPreferenceCount());
        Preference rate = support.getPreference(0);
        Preference moreApps = support.getPreference(1);
        assertNotNull(rate.getIcon());
        assertNotNull(moreApps.getIcon());
        click(fragment, rate);
        assertEquals("market://details?id=com.beldetor.wifidata",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(fragment, moreApps);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()
                .startsWith("market://search?q=pub:"));

        // With checkActivities(true), Robolectric fails a start whose intent no activity resolves.
        // The screen must answer that failure with the toast rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(fragment, fragment.findPreference("perf_pro"));
        assertEquals("No store app is installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeClosesTheScreen() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The home item closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themesFollowTheValueAndOtherwiseTheEdition() {
        // Values "1", "2" and "3" map to their own styles. Any other value, here "DEGREES", gives
        // the same style as "1".
        int[] expected = {R.style.Theme_GreyLime, R.style.BlueLight, R.style.BlueTransparent, R.style.Theme_GreyLime};
        String[] values = {"1", "2", "3", "DEGREES"};
        for (int i = 0; i < values.length; i++) {
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("theme_name", values[i]).commit();
            // Each value is used as the assertion message, so a failure names its case.
            assertEquals(values[i], expected[i], ThemeHelper.getThemeResource(RuntimeEnvironment.getApplication()));
        }
    }
}
