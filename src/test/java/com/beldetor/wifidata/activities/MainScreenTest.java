/*
 * Exercises main-screen behaviour outside the page contents. This covers sharing a page through
 * the share item and TabChooserDialog, the Wi-Fi status view and its toggle, and the preferences
 * read at start, resume and exit. It also covers the hidden ad view and the screen names the
 * tracker records. start keeps the WifiManager so tests can set and read Wi-Fi state directly.
 * share runs the whole flow and unwraps the chooser to the Intent actually sent, returning null
 * when nothing was started.
 */
package com.beldetor.wifidata.activities;

import static com.beldetor.wifidata.device.WifiDevice.network;
import static com.beldetor.wifidata.device.WifiDevice.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.beldetor.wifidata.App;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.device.WifiDevice;
import com.beldetor.wifidata.ui.dialogs.TabChooserDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Share, the Wi-Fi status view, the preference effects, ads and analytics of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private WifiManager wifi;

    @Before
    public void start() {
        WifiDevice.start();
        wifi = (WifiManager) WifiDevice.app().getSystemService(Context.WIFI_SERVICE);
    }

    /** Shares the tab through the share item and the tab chooser; returns what was sent. */
    private static Intent share(MainActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // The chooser dialog preselects the current page, as the checked-position assertion
        // confirms. The positive button then shares that page.
        shadowOf(activity).clickMenuItem(R.id.action_share_graph);
        ShadowLooper.idleMainLooper();
        TabChooserDialog chooser = (TabChooserDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("shareDialog");
        AlertDialog dialog = (AlertDialog) chooser.getDialog();
        assertEquals(tab, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started activity is a chooser that wraps the real share Intent in EXTRA_INTENT. No
        // started activity yields null.
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        return chooserIntent == null ? null : chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharesTabsAsTextOrAsAnImage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Scan order is Home then Cafe. Channels come from frequency (2412 → 1, 5180 → 36), and a
        // network with only [ESS] is reported as Open.
        scan(0, network("Home", "b8:27:eb:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                network("Cafe", "00:00:0c:00:00:02", "[ESS]", -70, 5180));

        // The Access points page (2) is shared as plain text: a header line, then one
        // comma-separated line per network.
        Intent text = share(activity, 2);
        assertEquals("text/plain", text.getType());
        assertEquals("SSID, BSSID, Channel, Frequency, Security, Level\n"
                + "Home, b8:27:eb:00:00:01, 1, 2412MHz, WPA2, -50dBm\n"
                + "Cafe, 00:00:0c:00:00:02, 36, 5180MHz, Open, -70dBm\n", text.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share(activity, 0).getStringExtra(Intent.EXTRA_TEXT).startsWith("SSID: "));

        // The Channels page (3) is shared as a PNG through a FileProvider content URI pointing at
        // images/shared.png in the cache directory.
        Intent image = share(activity, 3);
        assertEquals("image/png", image.getType());
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.beldetor.wifidata.fileprovider/images/shared.png", uri.toString());
        assertTrue(new File(activity.getCacheDir(), "images/shared.png").length() > 0);
    }

    @Test
    public void aFailedImageSaveShowsTheErrorToast() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain file named images sits where the image directory belongs, so saving the Signal
        // graph image fails. share returns null and a toast reports the failure.
        File images = new File(App.getAppContext().getCacheDir(), "images");
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile());
        assertEquals(null, share(activity, 4));
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStatusViewFollowsWifiAndToggledIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.gps_settings_status);
        assertEquals("ON", status.getText().toString());
        // Each pair is a Wi-Fi state broadcast and the string the status must then show. Both
        // transitional states show the wait text.
        for (int[] change : new int[][]{{WifiManager.WIFI_STATE_DISABLING, R.string.wait},
                {WifiManager.WIFI_STATE_DISABLED, R.string.off}, {WifiManager.WIFI_STATE_ENABLING, R.string.wait},
                {WifiManager.WIFI_STATE_ENABLED, R.string.on}}) {
            WifiDevice.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, change[0]));
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(change[1]), status.getText().toString());
        }
        // Each click on the status view flips Wi-Fi through WifiManager.
        status.performClick();
        assertFalse(wifi.isWifiEnabled());
        status.performClick();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void thePreferencesTakeEffect() {
        // Wi-Fi starts off so that turning it on at start can be observed.
        wifi.setWifiEnabled(false);
        PreferenceManager.getDefaultSharedPreferences(WifiDevice.app()).edit()
                .putBoolean("turn_wifi_on_at_start", true).putBoolean("turn_wifi_off_at_exit", true)
                .putBoolean("keep_screen_on", true).putBoolean("show_status_bar", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(wifi.isWifiEnabled());
        // keep_screen_on sets keepScreenOn on the pager, and show_status_bar = false sets
        // FLAG_FULLSCREEN on the window.
        assertTrue(activity.findViewById(R.id.pager).getKeepScreenOn());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        PreferenceManager.getDefaultSharedPreferences(WifiDevice.app()).edit()
                .putBoolean("show_status_bar", true).commit();
        // The status-bar preference is read again on resume, so pause and resume are enough to
        // clear the fullscreen flag.
        controller.pause().resume();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A configuration change destroys the screen without leaving the app: Wi-Fi stays on.
        PreferenceManager.getDefaultSharedPreferences(WifiDevice.app()).edit()
                .putBoolean("turn_wifi_on_at_start", false).commit();
        controller.recreate();
        assertTrue(wifi.isWifiEnabled());
        // finish marks the activity as finishing, so the destroy that follows counts as leaving
        // the app and turns Wi-Fi off.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void adsAreHiddenWhenNoneLoadsAndScreensAreTracked() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // No ad loads in tests, so the ad view must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // The tracker's screen name follows what is shown. It is the activity's name after start,
        // the page fragment's name after a page change, and the activity's name again after
        // resume.
        assertEquals("MainActivity", activity.tracker.get("&cd"));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("NetListFragment", activity.tracker.get("&cd"));
        controller.pause().resume();
        assertEquals("MainActivity", activity.tracker.get("&cd"));
    }
}
