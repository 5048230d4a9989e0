/*
 * Hosts a pager of Wi-Fi tabs and feeds their fragments live data from system broadcasts. onResume
 * registers receivers for Wi-Fi state, scan results, connectivity and supplicant/network-state
 * changes, and onPause unregisters all four. The scan receiver merges each scan into the
 * BSSID-keyed networks map and pushes it to every ScanListener fragment through the pager adapter.
 * A timer started in onResume prunes old samples on the UI thread. The share menu item opens a tab
 * chooser, whose pick comes back through onTabSelected to shareFragment, which shares either text
 * or a rendered image of that tab.
 */
package com.beldetor.wifidata.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.beldetor.exceptions.SaveImageException;
import com.beldetor.common.edition.Edition;
import com.beldetor.utils.ActionReceiver;
import com.beldetor.utils.ImageFile;
import com.beldetor.utils.ShareUtils;
import com.beldetor.utils.ToastUtils;
import com.beldetor.utils.ViewUtils;
import com.beldetor.wifidata.App;
import com.beldetor.wifidata.ConnectionListener;
import com.beldetor.wifidata.EditionConfig;
import com.beldetor.wifidata.NetworkInfoListener;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.ScanListener;
import com.beldetor.wifidata.StateListener;
import com.beldetor.wifidata.WifiEntry;
import com.beldetor.wifidata.adapter.TabPagerAdapter;
import com.beldetor.wifidata.filter.SignalFilter;
import com.beldetor.wifidata.fragments.NetListFragment;
import com.beldetor.wifidata.fragments.ConnectionFragment;
import com.beldetor.wifidata.fragments.GeoIpFragment;
import com.beldetor.wifidata.ui.dialogs.TabChooserDialog;
import com.beldetor.wifidata.model.NetworkModel;
import com.beldetor.wifidata.utils.ChannelUtils;
import com.beldetor.wifidata.views.StatusView;

import org.apache.commons.lang3.text.WordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements TabChooserDialog.TabSelectionListener {

    protected Toolbar toolbar;
    protected SmartTabLayout tabLayout;
    protected Spinner spinner;
    private TabPagerAdapter pagerAdapter;
    protected Tracker tracker;
    private ViewPager viewPager;
    protected AppPreferences prefs;
    private StatusView statusView;
    protected WifiManager wifiManager;
    protected ConnectivityManager connectivityManager;

    protected com.google.android.gms.ads.AdView adView;
    /**
     * Set true in onSaveInstanceState and set false again on restore and on each resume.
     */
    boolean stateSaved = false;


    /**
     * Latest list from fetchScanResults. It is null until the first scan broadcast, and an empty
     * list while location is off or the permission is missing; shareFragment reads it for the text
     * export.
     */
    private List<ScanResult> scanResults;
    /**
     * Recreated on every resume and cancelled in unregisterReceivers, so at most one prune task is
     * scheduled at a time.
     */
    Timer refreshTimer;
    /**
     * Both values are milliseconds: 30 * 1000 = 30000, so the first prune runs 30 s after resume
     * and then every 30 s.
     */
    int initialDelay = 30 * 1000;
    int period = 30 * 1000;

    /**
     * Keyed by BSSID; the LinkedHashMap keeps networks in the order they were first seen, which is
     * the order handed to the fragments.
     */
    private LinkedHashMap<String, WifiEntry> networks;
    /**
     * Shared by all entries: each WifiEntry created in scanResultsReceiver is given
     * signalFilter.generate(255).
     */
    private SignalFilter signalFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_tabs);

        prefs = new AppPreferences(this);

        setupToolbar();

        spinner = (Spinner) findViewById(R.id.spinner);


        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        statusView = new StatusView(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive, so their fragments are not
        // torn down when the user swipes away.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new TabPagerAdapter(MainActivity.this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Each page change reports the selected fragment's class simple name as the
                // analytics screen name.
                trackScreen(pagerAdapter.getItem(position).getClass().getSimpleName());
            }
        });

        // Layouts without the tab strip fall back to the spinner. Titles are lowercased and then
        // capitalised word by word, so "NETWORK LIST" becomes "Network List". Two listeners keep
        // spinner and pager in step in both directions.
        if (tabLayout != null) {

            // On screens wider than 500 dp the tabs share the width evenly; on narrower ones each
            // tab sizes to its title.
            if (getResources().getConfiguration().screenWidthDp > 500) {
                tabLayout.setDistributeEvenly(true);
            } else {
                tabLayout.setDistributeEvenly(false);
            }
            tabLayout.setViewPager(viewPager);
        } else {
            List<String> titles = new ArrayList<>();
            for (int p = 0; p < pagerAdapter.getCount(); p++) {
                CharSequence title = pagerAdapter.getPageTitle(p);
                titles.add(WordUtils.capitalize(title.toString().toLowerCase()));
            }

            ViewUtils.show(spinner);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext()
                    , android.R.layout.simple_spinner_dropdown_item, titles);


            spinner.setAdapter(dataAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    viewPager.setCurrentItem(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (spinner != null) {
                        spinner.setSelection(position);
                    }
                }
            });
        }


        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        networks = new LinkedHashMap<>();
        signalFilter = new SignalFilter(0, 35, 60);
        signalFilter.configure(0.99F, 0.9F);

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The matching switch-off on exit is in onDestroy, guarded by its own preference.
        if (prefs.isTurnWifiOnAtStart()) {
            wifiManager.setWifiEnabled(true);
        }

        tracker = ((App) getApplication()).getTracker();

        // Ads run only in the FREE edition and only if the layout contains adView; otherwise
        // adView stays null and the pause, resume and destroy calls skip it.
        if (EditionConfig.edition == Edition.FREE) {
            // Look up the AdView as a resource and load a request.
            View rootElement = findViewById(R.id.adView);

            if (rootElement != null) {

                adView = (AdView) rootElement;
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("7CF86C9883E66203C68DA6A71D4A2871")
                        .addTestDevice("80E4FF63CC36FD87B9EE107EB48535B2")

                        .build();
                adView.loadAd(adRequest);
                // The ad view is shown once an ad loads and hidden if loading fails.
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        ViewUtils.show(adView);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        ViewUtils.hide(adView);
                    }
                });
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * Broadcasts that arrive while paused are missed because the receivers are unregistered, so
     * onResume reads the current state directly.
     */
    private void updateWifiState() {
        if (wifiManager.isWifiEnabled()) {
            statusView.setWiFiTurnedOn();
        } else {
            statusView.setWiFiTurnedOff();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The status item carries the statusView created in onCreate as its action view and is
        // always shown in the toolbar.
        MenuItem menuItem = menu.add("status");

        MenuItemCompat.setActionView(menuItem, statusView);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * With no tracker available, no hit is sent.
     */
    private void trackScreen(String screenName) {
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        stateSaved = false;
        trackScreen(MainActivity.class.getSimpleName());
        registerReceivers();
        updateWifiState();
        applyFullscreenSetting();
        // Keep-screen-on set on the pager view holds the screen awake only while that view is
        // visible.
        if (prefs.isKeepScreenOn()) {
            viewPager.setKeepScreenOn(true);
        } else {
            viewPager.setKeepScreenOn(false);
        }

        // Cancels a leftover timer before a new one is created, so two prune tasks never run side
        // by side.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own background thread, so it hands the pruning to the
                // UI thread, which alone adds samples and draws them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (WifiEntry wifiEntry : networks.values()) {
                            wifiEntry.removeOldSamples(System.currentTimeMillis());
                        }
                    }
                });
            }
        }, initialDelay, period);
        // These two, plus the two in registerReceivers, are the four receivers that onPause
        // unregisters.
        supplicantReceiver.register(this);
        connectivityReceiver.register(this);

        super.onResume();


        // This may open StartPrivilegeNeedActivity with request code 15; onResume runs again when
        // that screen closes.
        checkLocationPermission();

        if (adView != null) {
            adView.resume();
        }
    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Counterpart of the start-up switch-on in onCreate, on exit only: a configuration change
        // also destroys the activity, but does not finish it.
        if (isFinishing() && prefs.isTurnWifiOffAtExit()) {
            wifiManager.setWifiEnabled(false);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause also cancels the refresh timer, so nothing touches
        // the fragments while paused.
        unregisterReceivers();

        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }


    private void unregisterReceivers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        supplicantReceiver.unregister(this);
        connectivityReceiver.unregister(this);
        wifiStateReceiver.unregister(this);
        scanResultsReceiver.unregister(this);
    }

    private void registerReceivers() {
        wifiStateReceiver.register(this);
        scanResultsReceiver.register(this);
    }


    /**
     * Below Android M this always returns true. On M and later it is true if either the GPS or the
     * network provider is enabled. An exception leaves every flag not yet read at false: if the
     * GPS query throws, both stay false.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean locationMode = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean usingGpsProvider = false;
            boolean usingNetworkProvider = false;
            try {
                usingGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                usingNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {

            }

            locationMode = usingGpsProvider || usingNetworkProvider;
        }
        return locationMode;
    }

    /**
     * Returns the system scan list only when location is on and, on M and later, the
     * coarse-location permission is granted; otherwise it returns a new empty list. When it can
     * check location, it first tells every StateListener fragment whether location is enabled.
     */
    private List<ScanResult> fetchScanResults() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                boolean locationEnabled = isLocationEnabled(this);

                locationStateNotifier.setLocationEnabled(locationEnabled);
                pagerAdapter.forEachOfType(locationStateNotifier, StateListener.class);

                if (locationEnabled) {
                    return wifiManager.getScanResults();
                }
            } else {
                // Without the permission it opens the permission screen instead and sends no
                // location-state update.
                StartPrivilegeNeedActivity.startForResult(MainActivity.this, 15);
            }
        } else {

            boolean locationEnabled = isLocationEnabled(this);

            locationStateNotifier.setLocationEnabled(locationEnabled);
            pagerAdapter.forEachOfType(locationStateNotifier, StateListener.class);
            if (locationEnabled) {
                return wifiManager.getScanResults();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Only devices on M and later need the runtime permission; older ones grant it at install.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                StartPrivilegeNeedActivity.startForResult(MainActivity.this, 15);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    /**
     * With a null map nothing is dispatched; an empty scan list is still passed on.
     */
    private void updateNetworkList(List<ScanResult> finalScanResult, HashMap<String, WifiEntry> finalNetworks) {
        if (finalNetworks != null) {
            networkListDispatcher.setData(finalScanResult, finalNetworks);
            pagerAdapter.forEachOfType(networkListDispatcher, ScanListener.class);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled stays false for the settings and share items; only the default branch takes
        // super's answer.
        boolean handled = false;

        switch (item.getItemId()) {

            case R.id.action_item_settings: {

                PreferencesActivity.launch(this);
                break;
            }

            case R.id.action_share_graph: {
                showShareDialog();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Pages above index 2 are shared as an image: the fragment's view is drawn over the gradient
     * background, saved, and shared by URI, with a toast if saving fails. Pages 0 to 2 are shared
     * as text chosen by fragment type; a fragment of any other type shares nothing.
     */
    public void shareFragment(int position) {
        Fragment fragment = pagerAdapter.getFragment(position);

        if (position > 2) {

            View view = fragment.getView();

            Bitmap bitmap = captureView(view);

            ImageFile imageFile = new ImageFile();
            try {
                imageFile.save(bitmap);
                ShareUtils.shareImage(MainActivity.this, imageFile.getUri());
            } catch (SaveImageException e) {
                ToastUtils.show(MainActivity.this, R.string.error_while_saving_image);
            }

        } else if (fragment instanceof NetListFragment) {

            // Header row with comma-separated column names, followed by one line per scan result.
            StringBuilder body = new StringBuilder();

            body.append(getString(R.string.ssid) + ", ")
                    .append(getString(R.string.bssid) + ", ")
                    .append(getString(R.string.channel) + ", ")
                    .append(getString(R.string.frequency) + ", ")
                    .append(getString(R.string.security) + ", ")
                    .append(getString(R.string.level) + "\n");
            // scanResults stays null until the first scan broadcast arrives; until then only the
            // header line is sent. Example: a 2412 MHz result at -60 dBm yields channel "1", "2412"
            // followed by the MHz label, and "-60" followed by the dBm label.
            for (int i = 0; scanResults != null && i < scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                body.append(scanResult.SSID + ", " + scanResult.BSSID + ", " + ChannelUtils.frequencyToChannel(scanResult.frequency) + ", " + scanResult.frequency + getString(R.string.mhz) + ", ");
                NetworkModel networkModel = new NetworkModel(scanResult, this);
                body.append(networkModel.describe(networkModel, false) + ", " + String.valueOf(scanResult.level) + getString(R.string.dbm) + "\n");
            }


            ShareUtils.shareText(MainActivity.this, body.toString());

        } else if (fragment instanceof ConnectionFragment) {
            ShareUtils.shareText(MainActivity.this, ((ConnectionFragment) fragment).getShareText());
        } else if (fragment instanceof GeoIpFragment) {
            ShareUtils.shareText(MainActivity.this, ((GeoIpFragment) fragment).getShareText());
        }


    }

    /**
     * Makes a bitmap the size of the view's current width and height, so a view not yet laid out
     * has zero size, which createBitmap rejects. ARGB_8888 uses 4 bytes per pixel: a 1080×1920
     * view takes 1080 × 1920 × 4 = 8,294,400 bytes. The gradient is drawn first so transparent
     * parts of the view show the app background, not transparency.
     */
    @SuppressWarnings("deprecation")
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);


        GradientDrawable gradient = (GradientDrawable) getResources().getDrawable(R.drawable.background_gradient);
        gradient.setBounds(new Rect(0, 0, view.getWidth(), view.getHeight()));
        gradient.draw(canvas);

        view.draw(canvas);

        return bitmap;
    }

    private void showShareDialog() {
        // The chooser opens on the current tab; the user's pick returns through onTabSelected.
        TabChooserDialog dialog = TabChooserDialog.newInstance(viewPager.getCurrentItem());
        dialog.show(getSupportFragmentManager(), "shareDialog");
    }

    /**
     * isShowStatusBar is passed straight through: true takes the branch that clears
     * FLAG_FULLSCREEN, so the status bar stays visible.
     */
    private void applyFullscreenSetting() {

        setFullscreen(prefs.isShowStatusBar());
    }

    /**
     * The flags are changed on the window's attribute object, and setAttributes writes them back
     * to the window.
     */
    private void setFullscreen(boolean fullscreenSetting) {
        final Window window = getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullscreenSetting) {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(attrs);
    }

    /**
     * A missing extra reads as WIFI_STATE_UNKNOWN, which matches no case and leaves the status
     * view as it was. Reaching ENABLED starts a scan at once, so results follow soon after Wi-Fi
     * comes on.
     */
    public ActionReceiver wifiStateReceiver = new ActionReceiver(WifiManager.WIFI_STATE_CHANGED_ACTION) {
        @Override
        public void onReceive(Context context, Intent intent) {

            int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);

            switch (wifiStateExtra) {

                case WifiManager.WIFI_STATE_ENABLED: {
                    statusView.setWiFiTurnedOn();
                    wifiManager.startScan();
                    break;
                }
                case WifiManager.WIFI_STATE_ENABLING: {
                    statusView.setWiFiWaiting();
                    break;
                }
                case WifiManager.WIFI_STATE_DISABLED: {
                    statusView.setWiFiTurnedOff();

                    break;
                }
                case WifiManager.WIFI_STATE_DISABLING: {
                    statusView.setWiFiWaiting();
                    break;
                }
            }
        }
    };

    public ActionReceiver scanResultsReceiver = new ActionReceiver(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each arriving result requests the next scan, so scanning keeps chaining while this
            // receiver is registered.
            wifiManager.startScan();

            // One timestamp for the whole pass, so every sample added or marked unseen in this
            // scan lines up in time.
            long timestamp = System.currentTimeMillis();

            // Starts as every known entry; each entry found in the scan is removed from it,
            // leaving only networks absent from this scan.
            List<WifiEntry> lostItems = new ArrayList<>(networks.values());
            scanResults = fetchScanResults();

            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {

                    // For a new BSSID the lookup is null and remove(null) leaves lostItems
                    // unchanged. Example: map {A, B}, scan returns A and C: A gets a sample, C is
                    // added, and B stays in lostItems.
                    WifiEntry previousEntry = networks.get(scanResult.BSSID);
                    lostItems.remove(previousEntry);
                    if (previousEntry == null) {

                        WifiEntry entry = new WifiEntry(scanResult, signalFilter.generate(255), timestamp);
                        networks.put(scanResult.BSSID, entry);
                    } else {
                        previousEntry.addSample(timestamp, scanResult.level);
                    }
                }
            }

            // networks missing from this scan
            for (WifiEntry wifiEntry : lostItems) {

                // The absent network records an unseen sample, and the map drops it once
                // clearIfStale reports it stale.
                wifiEntry.addUnseenSample(timestamp);

                if (wifiEntry.clearIfStale(timestamp))
                    networks.remove(wifiEntry.getScanResult().BSSID);
            }

            updateNetworkList(scanResults, networks);
        }
    };

    /**
     * Both helpers are reused on every pass: their data is set first, and then forEachOfType hands
     * them to the matching fragments.
     */
    private NetworkListDispatcher networkListDispatcher = new NetworkListDispatcher();
    private LocationStateNotifier locationStateNotifier = new LocationStateNotifier();

    /**
     * Called by TabChooserDialog with the index of the page the user picked.
     */
    @Override
    public void onTabSelected(int which) {
        shareFragment(which);
    }

    /**
     * A missing network-type extra reads as -1 and is ignored. Otherwise the NetworkInfo for that
     * type, which may not be the active network, goes to every NetworkInfoListener fragment.
     */
    public ActionReceiver connectivityReceiver = new ActionReceiver(ConnectivityManager.CONNECTIVITY_ACTION) {

        @Override
        public void onReceive(Context context, Intent intent) {

            int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);

            if (networkType > -1) {
                NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(networkType);
                for (NetworkInfoListener listener : pagerAdapter.getFragmentsOfType(NetworkInfoListener.class)) {
                    listener.onNetworkInfo(activeNetwork);
                }
            }
        }
    };

    /**
     * Both actions trigger a scan. Only NETWORK_STATE_CHANGED passes its NetworkInfo extra on to
     * the ConnectionListener fragments.
     */
    public ActionReceiver supplicantReceiver = new ActionReceiver(
            WifiManager.NETWORK_STATE_CHANGED_ACTION,
            WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) {
        @Override
        public void onReceive(Context context, Intent intent) {

            wifiManager.startScan();
            String action = intent.getAction();

            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                // supplicant changes need no handling
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                for (ConnectionListener connectionListener : pagerAdapter.getFragmentsOfType(ConnectionListener.class)) {
                    connectionListener.onConnectionChanged(networkInfo);
                }
            }
        }
    };
}
