/*
 * Shows the app settings from a fragment declared in the layout, keeps each list preference's
 * summary showing its chosen entry, and rebuilds the screen when the theme preference changes.
 * onCreate fills the summaries by walking the preference tree. The change listener is registered
 * in onResume and removed in onPause, so summaries update while the screen is visible. In the free
 * edition the pro preference opens a store page; other editions drop the pro category. A support
 * section adds more-apps and rate entries with icons taken from the theme.
 */
package com.beldetor.wifidata.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.beldetor.common.edition.Edition;
import com.beldetor.market.store.MarketLauncher;
import com.beldetor.promo.SupportSection;
import com.beldetor.utils.ThemeUtils;
import com.beldetor.utils.ToastUtils;
import com.beldetor.wifidata.App;
import com.beldetor.wifidata.EditionConfig;
import com.beldetor.wifidata.MyPreferencesFragment;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.ThemeHelper;

public class PreferencesActivity extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * Same key that onCreate looks up to attach the store link.
     */
    public static String proPreferenceKey = "perf_pro";

    private MyPreferencesFragment preferenceFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PreferencesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        // Framework fragment manager, not the support one, matching the layout-declared preference
        // fragment.
        preferenceFragment = (MyPreferencesFragment) getFragmentManager().findFragmentById(R.id.headlines_fragment);

        if(preferenceFragment !=null)
        {
            // Only top-level items are walked here; updateSummaries descends into categories.
            for (int i = 0; i < preferenceFragment.getPreferenceScreen().getPreferenceCount(); ++i) {
                Preference preference = preferenceFragment.getPreferenceScreen().getPreference(i);

                updateSummaries(preference);
            }
        }



        Preference proCategory = preferenceFragment.findPreference("pref_pro_category");
        Preference perf_pro = preferenceFragment.findPreference("perf_pro");

        if(EditionConfig.edition == Edition.FREE)
        {

            perf_pro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try{
                        // The click is always consumed; a missing store app only shows a toast.
                        MarketLauncher.openStorePage(PreferencesActivity.this, App.proPackageName, App.store);
                    }catch (ActivityNotFoundException e)
                    {
                        ToastUtils.show(PreferencesActivity.this, R.string.market_app_not_found);
                    }
                    return true;
                }
            });
        }
        else
        {
           // Non-free editions remove the whole pro category from the screen.
           preferenceFragment.getPreferenceScreen().removePreference(proCategory);
        }

        // Icons are resolved from theme attributes, so they follow the active theme.
        int searchResource = ThemeUtils.getAttrResource(this, R.attr.ic_search);
        int rateResource = ThemeUtils.getAttrResource(this, R.attr.ic_rate);

        SupportSection dialog = new SupportSection(this, App.packageName, App.developerName, App.store);

        dialog.attach("support", preferenceFragment);

        dialog.getMoreAppsPreference().setIcon(searchResource);
        dialog.getRatePreference().setIcon(rateResource);
    }



    /**
     * Recursive: a category passes each child back in, and leaves go to setListSummary. Example: a
     * category holding a ListPreference and a checkbox sets only the list's summary.
     */
    private void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory pCat = (PreferenceCategory) preference;
            for (int i = 0; i < pCat.getPreferenceCount(); ++i) {
                Preference pref = pCat.getPreference(i);
                updateSummaries(pref);
            }
        } else {
            setListSummary(preference);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {

            case android.R.id.home:
                handled = true;
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Listener registration is paired with onPause, so no callbacks arrive while the screen is
        // hidden.
        if(preferenceFragment != null)
        preferenceFragment.getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(preferenceFragment != null)
        preferenceFragment.getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if(preferenceFragment != null)
        {
            // A key with no preference on this screen gives null, which setListSummary ignores
            // because null fails its instanceof test.
            Preference pref = preferenceFragment.findPreference(key);
            setListSummary(pref);

        if (key.equals("theme_name"))
        {
            recreateIfThemeChanged();
        }
        }
    }

    private void recreateIfThemeChanged()
    {
        // Recreates only when the theme resource now differs from currentTheme, so choosing the
        // same theme again does nothing.
        int newTheme = ThemeHelper.getThemeResource(this);
        if (currentTheme != newTheme)
        {
            recreate();
        }
    }

    private void setListSummary(Preference pref)
    {
        if (pref instanceof ListPreference)
        {
            // getEntry gives the label shown to the user for the stored value, not the value
            // itself.
            pref.setSummary(((ListPreference) pref).getEntry());
        }
    }
}
