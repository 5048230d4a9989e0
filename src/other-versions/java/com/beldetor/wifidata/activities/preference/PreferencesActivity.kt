/*
 * Builds the settings screen from the preferences fragment in R.id.settings, then adjusts that
 * fragment once in onCreate. The adjustments depend on premium status, pending transactions, ad
 * consent status and Android version: they swap the theme choices, hide ad, subscription and
 * consent entries or give them click handlers, and add rate-app and other-apps entries to the
 * about category. The activity listens for shared-preference changes only between onResume and
 * onPause, and recreates itself when a theme change yields a night mode different from mMode.
 * premiumProvider and consentRequestManager must be assigned before onCreate reads them.
 */
package com.beldetor.wifidata.activities.preference

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.beldetor.wifidata.MyPreferencesFragment
import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp
import common.BaseActivity
import common.ConsentRequestManager
import common.PremiumProvider
import helpers.PreferenceHelper
import prefs.hide
import prefs.requirePreference
import rating.RateAppHandler

class PreferencesActivity : BaseActivity(2), SharedPreferences.OnSharedPreferenceChangeListener {

    lateinit var preferenceHelper: PreferenceHelper
    lateinit var premiumProvider: PremiumProvider
    lateinit var consentRequestManager: ConsentRequestManager
    /**
     * Assigned in onCreate; onPause and onResume read it, so they rely on onCreate having found
     * the fragment.
     */
    lateinit var preferencesFragment: MyPreferencesFragment

    companion object {
        @JvmField
        val defaultMode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        setSupportActionBar(toolbar)

        // Logo, home, home-as-up and title
        supportActionBar?.setDisplayOptions(15)

        // The non-null cast throws if R.id.settings holds no fragment or a fragment of another
        // type.
        preferencesFragment = supportFragmentManager.findFragmentById(R.id.settings) as MyPreferencesFragment

        val listPreference: ListPreference? = preferencesFragment.findPreference<ListPreference>(getString(R.string.pref_key_theme))
        // Entries and entryValues are chosen by the same premium check, so titles and values
        // always come from matching premium or non-premium arrays.
        listPreference?.apply {
            entries = context.resources.getTextArray(
                if (premiumProvider.isPremiumUser()) R.array.pref_list_theme_titles else R.array.pref_list_theme_titles_no_premium
            )
            entryValues = context.resources.getTextArray(
                if (premiumProvider.isPremiumUser()) R.array.pref_list_theme_values else R.array.pref_list_theme_values_no_premium
            )
        }

        // On Android 10 and later the system-integration entry is removed; removePreference acts
        // on the screen's direct children only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val preferenceCategory = preferencesFragment.findPreference<Preference?>(getString(R.string.pref_key_system_integration))
            preferenceCategory?.let {
                preferencesFragment.preferenceScreen.removePreference(it)
            }
        }

        val adsOn = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_ads_on)
        val adsRe = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_ads_re)
        val adsOff = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_ads_off)
        val help = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_help)
        val restoreSubscriptions = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_restore_subscriptions)
        // A pending transaction takes precedence over premium status and hides re-enable and help.
        // Premium users lose re-enable and restore. All other users lose the ads-off entry, and
        // ads-on opens the premium intent.
        if (premiumProvider.sharedPreferences.getBoolean("pending_transactions", false)) {
            adsRe.hide()
            help.hide()
        } else {
            if (premiumProvider.isPremiumUser()) {
                adsRe.hide()
                restoreSubscriptions.hide()
            } else {
                adsOff.hide()
                adsOn.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    startActivity(premiumProvider.createPremiumIntent(this))
                    true
                }
            }
        }

        val donation = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_donate)
        donation.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            premiumProvider.launchDonation(this)
            true
        }

        val adkp = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_ad_consent)
        if (!premiumProvider.isPremiumUser()) {
            // The privacy options entry stays visible and clickable only for non-premium users
            // whose consent status equals 3; every other case hides it.
            if (consentRequestManager.consentInformation.getConsentStatus() == 3) {
                adkp.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    consentRequestManager.showPrivacyOptionsForm(this)
                    true
                }
            } else {
                adkp.hide()
            }
        } else {
            adkp.hide()
        }

        val viewOut = ContextCompat.getDrawable(this, R.drawable.new_wind_icon)
        val view = ContextCompat.getDrawable(this, R.drawable.eye_2_icon)
        val rateAppHandler = RateAppHandler(this, WifiApp.USER_SCORE)

        // The cast throws if the about key refers to a preference that is not a category.
        val preferenceCategory = preferencesFragment.preferenceManager.requirePreference(R.string.pref_key_about) as PreferenceCategory
        // Created in code rather than in XML, then stored in rateAppHandler.rateApp so the handler
        // keeps a reference to this entry.
        Preference(this, null).apply {
            key = "pref_rate_app"
            setTitle(R.string.pref_rate_app)
            summary = getString(R.string.clckme)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                rateAppHandler.displayRateAppDialog()
                true
            }
            preferenceCategory.addPreference(this)
            rateAppHandler.rateApp = this
        }

        Preference(this, null).apply {
            key = "pref_show_other"
            setTitle(R.string.other_programs)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                rateAppHandler.showOtherApps()
                true
            }
            // Added to the category before its icon is set; either order works, because the entry
            // is not shown until the activity appears.
            preferenceCategory.addPreference(this)
            icon = viewOut
        }

        // The eye icon is applied through the handler's reference and is skipped if rateApp is
        // null.
        rateAppHandler.rateApp?.let {
            it.icon = view
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the listener that onResume registered, so no theme change is handled while
        // the activity is paused.
        val preferences = preferencesFragment.preferenceScreen.preferenceManager?.sharedPreferences
        preferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        val preferences = preferencesFragment.preferenceScreen.preferenceManager?.sharedPreferences
        preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Kotlin's nullable equals returns false for a null key, so a null key never reaches
        // recreate.
        if (key.equals(getString(R.string.pref_key_theme))) {
            // Recreates only when the resolved night mode differs from mMode. A theme change that
            // resolves to the same mode leaves the screen in place.
            if (mMode != themeHelper.getNightMode()) {
                recreate()
            }
        }
    }
}
