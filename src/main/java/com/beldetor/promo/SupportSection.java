/*
 * Adds two settings entries to an existing preference category, one opening this app's store page
 * and one opening the developer's other apps. attach must run after the fragment has loaded its
 * preferences, or findPreference cannot find the category. Both entries go through open, which
 * shows a toast when no store app can take the link. The getters return null until attach has run.
 */
package com.beldetor.promo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import com.beldetor.common.edition.Store;
import com.beldetor.market.store.MarketLauncher;
import com.beldetor.utils.ToastUtils;
import com.beldetor.wifidata.R;

/**
 * The settings' support entries: rate this app, and more apps of its developer, both in the store.
 */
public class SupportSection {

    private final Context context;
    private final String packageName;
    private final String developerName;
    private final Store store;
    private Preference ratePreference;
    private Preference moreAppsPreference;

    public SupportSection(Context context, String packageName, String developerName, Store store) {
        this.context = context;
        this.packageName = packageName;
        this.developerName = developerName;
        this.store = store;
    }

    /**
     * Adds both entries to the category of the given key.
     */
    public void attach(String key, PreferenceFragment fragment) {
        // The key must name a PreferenceGroup already in the fragment's hierarchy; otherwise the
        // cast or the addPreference below throws.
        PreferenceGroup category = (PreferenceGroup) fragment.findPreference(key);

        ratePreference = new Preference(context);
        ratePreference.setTitle(R.string.rate_app);
        // The listener passes on open's true, which marks the click as handled.
        ratePreference.setOnPreferenceClickListener(preference -> open(true));
        category.addPreference(ratePreference);

        moreAppsPreference = new Preference(context);
        moreAppsPreference.setTitle(R.string.more_apps);
        moreAppsPreference.setOnPreferenceClickListener(preference -> open(false));
        category.addPreference(moreAppsPreference);
    }

    /**
     * true opens the store page of packageName; false opens the search for developerName.
     */
    private boolean open(boolean rate) {
        try {
            if (rate) {
                MarketLauncher.openStorePage(context, packageName, store);
            } else {
                MarketLauncher.openDeveloperPage(context, developerName, store);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.market_app_not_found);
        }
        // Returns true even after a failed launch, so the click still counts as handled and the
        // toast is the only response.
        return true;
    }

    public Preference getRatePreference() {
        return ratePreference;
    }

    public Preference getMoreAppsPreference() {
        return moreAppsPreference;
    }
}
