/*
 * Hosts the main screen: a pager titled from five string resources, browsed through tabs or, on
 * layouts without tabs, a toolbar spinner, with a toolbar status view that opens Wi‑Fi settings.
 * onCreate counts the session, attaches the injected receivers and a billing observer to the
 * lifecycle, builds the pager and navigation, applies the Wi‑Fi-on preference, loads ads unless
 * premium, and starts coroutines collecting status and scan updates. Each onResume reapplies
 * display preferences, checks location permission and, once it is granted, may show the rate
 * dialog and starts settings updates in the view model. onStop stops the scan manager.
 */
package com.beldetor.wifidata.activities.main

import adapters.MainPagerAdapter
import analytics.AppTracker
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import billing.CoroutinesBilling
import callbacks.PageChangeCallback
import com.google.android.gms.internal.ads.uv
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.beldetor.wifidata.R
import com.beldetor.wifidata.activities.StartPrivilegeNeedActivity
import com.beldetor.wifidata.activities.preference.PreferencesActivity
import core.AppConfig
import core.BaseActivity
import core.PrefsHelper
import dagger.hilt.android.AndroidEntryPoint
import events.ShareEvent
import extensions.hide
import extensions.show
import javax.inject.Inject
import kotlinx.coroutines.launch
import main.MainViewModel
import main.SpinnerSelectionListener
import main.TabConfigStrategy
import main.collectScanUpdates
import main.collectStatusUpdates
import main.loadAds
import observers.BillingLifecycleObserver
import pages.ActivityCallbacks
import permissions.hasPermissions
import rate.RateDialog
import receivers.BroadcastReceiverT
import receivers.LocationStatusReceiver
import receivers.NetworkConnectivityStateReceiver
import receivers.ScanResultsReceiver
import receivers.WiFiConnectionStateReceiver
import receivers.WifiStateReceiver
import scan.ScanManager
import share.ShareDialog
import share.ShareDialogHost
import tracking.SettingsEvent
import ui.ViewHolder
import widgets.StatusView

@AndroidEntryPoint
class MainActivity : BaseActivity(), ShareDialogHost, ActivityCallbacks {
    /**
     * Like the other injected receivers, this one only takes effect once onCreate adds it as a
     * lifecycle observer.
     */
    @Inject
    lateinit var receiver: BroadcastReceiverT

    @Inject
    override lateinit var wifiManager: WifiManager

    @Inject
    lateinit var mPrefsHelper: PrefsHelper

    @Inject
    lateinit var wifiStateReceiver: WifiStateReceiver

    @Inject
    lateinit var wiFiConnectionStateReceiver: WiFiConnectionStateReceiver
    @Inject
    lateinit var locationStatusReceiver: LocationStatusReceiver


    @Inject
    lateinit var networkConnectivityStateReceiver: NetworkConnectivityStateReceiver

    @Inject
    lateinit var scanResultsReceiver: ScanResultsReceiver

    @Inject lateinit var scanManager: ScanManager

    /**
     * sessionsHandler and premiumProvider share the PrefsHelper type with mPrefsHelper:
     * sessionsHandler holds the session counter, premiumProvider answers the premium check.
     */
    @Inject
    lateinit var sessionsHandler: PrefsHelper

    /**
     * onResume casts this object's u and v members to PrefsHelper to read the rating preferences.
     */
    @Inject lateinit var rateDialogLogic: uv

    @Inject
    override lateinit var appTracker: AppTracker

    @Inject
    lateinit var premiumProvider: PrefsHelper

    @Inject
    lateinit var appConfig: AppConfig

    @Inject lateinit var coroutinesBilling: CoroutinesBilling

    private val viewModel: MainViewModel by viewModels()

    private lateinit var holder: ViewHolder

    private lateinit var adapter: MainPagerAdapter

    /**
     * Registration happens during construction because registerForActivityResult must be called
     * before the activity is started; the result is ignored because onResume runs again on return
     * and rechecks the permission.
     */
    private val privilegeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // DO NOTHING
    }


    companion object {
        val defaultFlag = 0
    }

    /**
     * Returns true when hasPermissions accepts both location permissions; otherwise it opens
     * StartPrivilegeNeedActivity and returns false, so callers skip permission-dependent work for
     * now.
     */
    override fun checkLocationPermission(): Boolean {

        if (!hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            val intent = Intent(this, StartPrivilegeNeedActivity::class.java)
            privilegeLauncher.launch(intent)


            return false
        }

        return true
    }

    /**
     * Tries the Wi‑Fi panel, then the internet connectivity panel, then the full Wi‑Fi settings
     * screen; only the first two failures are caught.
     */
    fun openWifiSettings() {
        try {
            startActivity(Intent(Settings.Panel.ACTION_WIFI))
        } catch (e: ActivityNotFoundException) {
            try {
                startActivity(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    /**
     * Created in onCreate and later attached to the menu in onCreateOptionsMenu, which runs after
     * onCreate.
     */
    private lateinit var statusView: StatusView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // A new session is counted only on a fresh start, not on recreation
        if (savedInstanceState == null) {
            val prefs: SharedPreferences = sessionsHandler.prefs
            // For example, a stored value of 4 becomes 5; an absent key counts as 0, so the first
            // launch stores 1.
            val nextSession = prefs.getInt("current_session_number", 0) + 1
            prefs.edit().apply {
                putInt("current_session_number", nextSession)
                apply()
            }
        }

        // Observers registered here follow the activity lifecycle, so each receiver can register
        // and unregister itself with the activity's start and stop.
        lifecycle.run {
            addObserver(receiver)
            addObserver(wifiStateReceiver)
            addObserver(wiFiConnectionStateReceiver)
            addObserver(locationStatusReceiver)
            addObserver(networkConnectivityStateReceiver)
            addObserver(scanResultsReceiver)
            addObserver(BillingLifecycleObserver(coroutinesBilling))
        }




        // ViewHolder looks up its views under the content root, so this must come after
        // setContentView.
        holder = ViewHolder(findViewById<View>(android.R.id.content) as ViewGroup)

        setSupportActionBar(holder.toolbar)
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        requireNotNull(supportActionBar).setDisplayShowTitleEnabled(false)

        // With five pages, a limit of 4 keeps every page alive whichever one is shown.
        holder.viewPager.offscreenPageLimit = 4
        // Lets the user swipe the app bar away in any direction.
        val behavior = SwipeDismissBehavior<ViewGroup>()
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
        (holder.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior

        val themedContext: Context = requireNotNull(supportActionBar).themedContext
        // The layout is inflated into the StatusView itself, and its two text views become the
        // title and subtitle lines.
        statusView = StatusView(themedContext).apply {
            val view = View.inflate(themedContext, R.layout.status_view, this)
            titleView = view.findViewById<TextView>(R.id.text_view_status_1)
            subtitleView = view.findViewById<TextView>(R.id.text_view_status_2)

            setOnClickListener {
                openWifiSettings()
            }
        }


        adapter = MainPagerAdapter(this)
        val titleResIds = MainPagerAdapter.titleResIds
        val titles = ArrayList<String>(5)
        // Only the first five entries of titleResIds are read, matching the capacity of titles.
        for (i in 0 until 5) {
            titles.add(getString(titleResIds[i]))
        }
        adapter.titleList = titles
        holder.viewPager.adapter = adapter


        val callback = PageChangeCallback(this)
        holder.viewPager.registerOnPageChangeCallback(callback)


        // Wide layouts show tabs, narrow ones a spinner in the toolbar
        val tabs: TabLayout? = holder.tabs
        if (tabs != null) {
            val tabLayoutStrategy = TabConfigStrategy(this)
            TabLayoutMediator(tabs, holder.viewPager, tabLayoutStrategy).attach()
        } else {
            // Spinner entries are built from adapter.itemCount, using the modulo to wrap back
            // through titleList; with five pages and five titles, index 3 maps to title 3.
            val spinnerAdapter = ArrayAdapter(
                requireNotNull(supportActionBar).themedContext, R.layout.spinner_view,
                (0 until adapter.itemCount).map {
                    adapter.titleList[it % adapter.titleList.size].toString()
                }
            )
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_view)
            // This branch runs only when the tabs are missing, and the spinner is then required;
            // without it onCreate throws.
            val spinner = holder.spinner ?: throw IllegalArgumentException("Required value was null.")

            spinner.show()
            spinner.apply {
                adapter = spinnerAdapter
                onItemSelectedListener = SpinnerSelectionListener(this@MainActivity)
            }
        }




        // Only switches Wi‑Fi on when the preference is set; an unset preference leaves Wi‑Fi
        // alone.
        if (mPrefsHelper.prefs.getBoolean("pref_wifi_turn_on", false)) {
            wifiManager.isWifiEnabled = true
        }


        // Premium users get no ad view, and the toolbar subtitle marks the pro version instead.
        if (!premiumProvider.isPremium()) {
            var adsLoaded = false
            lifecycleScope.launch {
                adsLoaded = loadAds(adsLoaded)
            }
        }  else {
            holder.adView?.hide()
            holder.toolbar.setSubtitle(R.string.pro_feature_subtitle)
        }

        // Both collectors run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { collectStatusUpdates() }
        lifecycleScope.launch { collectScanUpdates() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The status view becomes the action view of an always-shown item, added before the XML
        // menu items are inflated.
        val menuItem = menu.add("status")
        menuItem.actionView = statusView

        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onDestroy() {
        // onDestroy also runs when the activity is recreated, so Wi‑Fi is switched off only when
        // the activity is finishing.
        if (isFinishing && mPrefsHelper.prefs.getBoolean("pref_wifi_turn_off", false)) {
            wifiManager.isWifiEnabled = false
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection

        return if (item.itemId == R.id.share_action) {

            appTracker.track(ShareEvent())
            // The shared content follows the page shown when Share is tapped, passed under the
            // "currentItemIndex" key.
            val currentItemIndex : Int = holder.viewPager.currentItem
            val shareFragment = ShareDialog().apply {
                arguments = Bundle().apply {
                    putInt("currentItemIndex", currentItemIndex)
                }
            }
            shareFragment.show(supportFragmentManager, "share_dialog_tag")
            true
        } else if (item.itemId == R.id.preferences) {
            appTracker.track(SettingsEvent())

            startActivity(Intent(this, PreferencesActivity::class.java))

            true
        } else {
            // Unknown items go to the default handling, which returns false unless a fragment
            // claims them.
            super.onOptionsItemSelected(item)
        }
    }


    override fun onResume() {
        super.onResume()

        val prefs = mPrefsHelper.prefs
        // Both settings default to on, so a missing preference shows the status bar and keeps the
        // screen awake.
        if (prefs.getBoolean("pref_show_status_bar", true)) {
            WindowInsetsControllerCompat(window, window.decorView)
                .show(WindowInsetsCompat.Type.statusBars())
        } else {
            WindowInsetsControllerCompat(window, window.decorView)
                .hide(WindowInsetsCompat.Type.statusBars())
        }

        // keepScreenOn follows the preference both ways.
        if (prefs.getBoolean("pref_keep_screen_on", true)) {
            holder.viewPager.keepScreenOn = true
        } else {
            holder.viewPager.keepScreenOn = false
        }

        // Without permission, the rate prompt and the settings updates are both skipped on this
        // resume; the privilege activity is launched instead.
        if (checkLocationPermission()) {
            val ratePrefsHelper = rateDialogLogic.v as PrefsHelper
            if (!ratePrefsHelper.prefs.getBoolean("rate_already_rated", false)) {
                // The result is null when no prompt session was ever stored, and the -1 default is
                // never used because contains is checked first.
                val sessionWhenRateShown = ratePrefsHelper.prefs.run {
                    if (contains("rate_session_when_rate_shown"))
                        getInt("rate_session_when_rate_shown", -1)
                    else null
                }
                val prefs = (rateDialogLogic.u as PrefsHelper).prefs
                val currentSession = prefs.getInt("current_session_number", 0)
                // Ask again three sessions after the last prompt, or from the third session on
                if ((sessionWhenRateShown?.let { it + 3 } ?: 3) <= currentSession) {
                    val rateDialogFragment = RateDialog()
                    rateDialogFragment.show(supportFragmentManager, "rate_dialog_tag")
                }
            }

            // Runs on every resume where permission is granted, whether or not the rate dialog was
            // shown.
            viewModel.launchSettingsUpdates()
        }
    }

    override fun onStop() {
        super.onStop()
        // The scan manager is stopped whenever the activity leaves the foreground, and nothing in
        // this activity restarts it directly.
        scanManager.stop()
    }



}
