/*
 * Drives the Connection page (position 0) and the External page (position 1) of MainActivity
 * through WifiDevice.connect and disconnect and a local GeoIpServer. start reserves a free port
 * and stores its URL in geoip_url, then waits for the vendor table before building the activity.
 * This way the first page can show a vendor and the second page queries the local port. Pages are
 * found by the tag the pager adapter gives them. Because the GeoIP result arrives asynchronously,
 * checks on the External page poll with await. Only tests that call startServer have anything
 * listening; stopServer shuts that server down after each test.
 */
package com.beldetor.wifidata.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beldetor.wifidata.R;
import com.beldetor.wifidata.device.WifiDevice;
import com.beldetor.wifidata.fragments.ConnectionFragment;
import com.beldetor.wifidata.fragments.GeoIpFragment;
import com.beldetor.wifidata.geoip.GeoIpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** The Connection and External tabs, with the GeoIP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTabsTest {

    private GeoIpServer server;
    private int port;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        WifiDevice.start();
        // Binding port 0 lets the system choose a free port. The socket closes at once so
        // GeoIpServer can bind the port later. Until then nothing listens, so lookups are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // commit stores the URL synchronously, before the activity that reads it is built below.
        PreferenceManager.getDefaultSharedPreferences(WifiDevice.app()).edit()
                .putString("geoip_url", "http://127.0.0.1:" + port + "/json/").commit();
        // The Connection page fills its vendor field when it shows a connection, so the vendor
        // table has to be loaded first.
        ScanTabsTest.awaitVendors();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        // The ranges file path is relative to the directory the tests run from.
        server = new GeoIpServer(port, Path.of("stubs/geoip/ranges.csv"));
        server.start();
    }

    private static void connect() {
        WifiDevice.connect("Home", "b8:27:eb:00:00:01", "192.168.1.10", "192.168.1.1",
                "255.255.255.0", "1.1.1.1", "8.8.8.8", 144, 86400);
    }

    /**
     * "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page.
     * This finds a page by position without making it current.
     */
    private Fragment tab(int position) {
        ViewPager pager = controller.get().findViewById(R.id.pager);
        return controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    private String text(int position, int id) {
        return ((TextView) tab(position).getView().findViewById(id)).getText().toString();
    }

    private int visibility(int position, int id) {
        return tab(position).getView().findViewById(id).getVisibility();
    }

    /**
     * Polls at most 250 times, 20 ms apart, about five seconds, draining the main looper each
     * pass. On timeout it returns quietly, and the assertion that follows reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void connectionShowsItsDetailsAndVendorAndClearsOnDisconnect() {
        // No waiting is needed here: the Connection page shows the details as soon as connect
        // returns.
        connect();
        assertEquals("Connected", text(0, R.id.text_state));
        // The SSID is shown in quotes, the form WifiInfo reports it in. Link speed gets "Mbps"
        // appended and the lease time gets "s".
        assertEquals("\"Home\"", text(0, R.id.text_ssid));
        assertEquals("b8:27:eb:00:00:01", text(0, R.id.text_bssid));
        assertEquals("Raspberry Pi Foundation", text(0, R.id.text_vendor));
        assertEquals("144Mbps", text(0, R.id.text_link_speed));
        assertEquals("192.168.1.10", text(0, R.id.text_ip));
        assertEquals("192.168.1.1", text(0, R.id.text_gateway));
        assertEquals("255.255.255.0", text(0, R.id.text_netmask));
        assertEquals("1.1.1.1", text(0, R.id.text_dns1));
        assertEquals("8.8.8.8", text(0, R.id.text_dns2));
        assertEquals("86400s", text(0, R.id.text_lease));
        assertEquals("Connected", text(0, R.id.text_state_detail));

        WifiDevice.disconnect();
        // Disconnecting empties the text fields, but the vendor field falls back to "-" rather
        // than an empty string.
        assertEquals("", text(0, R.id.text_ssid));
        assertEquals("", text(0, R.id.text_ip));
        assertEquals("-", text(0, R.id.text_vendor));
    }

    @Test
    public void aConnectionMadeBeforeTheStartIsShown() {
        // The first activity is destroyed before connect, so the new activity must pick up a
        // connection that already exists when it starts.
        controller.pause().stop().destroy();
        connect();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("\"Home\"", text(0, R.id.text_ssid));
        assertEquals("192.168.1.10", text(0, R.id.text_ip));
        assertEquals("Raspberry Pi Foundation", text(0, R.id.text_vendor));
    }

    @Test
    public void externalShowsTheLookupAndKeepsItAcrossRecreation() throws Exception {
        startServer();
        connect();
        // A non-empty city is the signal that the lookup result has reached the External page.
        await(() -> text(1, R.id.text_city).length() > 0);
        assertEquals("127.0.0.1", text(1, R.id.text_ip));
        assertEquals("AS64500", text(1, R.id.text_asn));
        assertEquals("Loopback Test Network", text(1, R.id.text_organization));
        assertEquals("EU", text(1, R.id.text_continent));
        assertEquals("PT", text(1, R.id.text_country_code));
        assertEquals("Portugal", text(1, R.id.text_country_name));
        assertEquals("Lisbon", text(1, R.id.text_region));
        assertEquals("38.7223", text(1, R.id.text_latitude));
        assertEquals("-9.1393", text(1, R.id.text_longitude));
        assertEquals("Wi-Fi - Connected", text(1, R.id.text_status));
        assertEquals(View.GONE, visibility(1, R.id.refreshInfoLayout));

        // The server is stopped before recreation. Any new request would therefore be refused, so
        // the city still shown afterwards must come from the saved state.
        server.stop();
        server = null;
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("Lisbon", text(1, R.id.text_city));
        assertEquals(View.VISIBLE, visibility(1, R.id.details_layout));
    }

    @Test
    public void aRefusalShowsTheErrorAndRefreshRetries() throws Exception {
        connect();
        // No server was started, so the request to the reserved port is refused. The page shows
        // its error view and refresh button and hides the progress bar.
        await(() -> visibility(1, R.id.error_view) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(1, R.id.refresh_button));
        assertEquals(View.GONE, visibility(1, R.id.progress_bar));

        startServer();
        // The server is now running, so the same lookup succeeds on retry and the error view is
        // hidden.
        tab(1).getView().findViewById(R.id.refresh_button).performClick();
        await(() -> text(1, R.id.text_city).length() > 0);
        assertEquals("Lisbon", text(1, R.id.text_city));
        assertEquals(View.GONE, visibility(1, R.id.error_view));

        WifiDevice.disconnect();
        // Disconnecting switches the External page to its offline view, clears the lookup fields
        // and sets the status to "Disconnected".
        assertEquals(View.VISIBLE, visibility(1, R.id.offline_view));
        assertEquals("", text(1, R.id.text_city));
        assertEquals("Disconnected", text(1, R.id.text_status));
    }

    @Test
    public void copyPutsTheChosenFieldsOnTheClipboard() throws Exception {
        startServer();
        connect();
        await(() -> text(1, R.id.text_city).length() > 0);
        // copy(0, 0, 3) ticks items 0 and 3 of the Connection dialog, which are SSID and IP
        // address, each written as "Label: value\n". Ticking nothing gives an empty clip.
        assertEquals("SSID: \"Home\"\nIP address: 192.168.1.10\n", copy(0, 0, 3));
        assertEquals("City: Lisbon\n", copy(1, 2));
        assertEquals("", copy(0));
        // The Connection share text has six lines. The External share text always holds the same
        // five fields, whatever was ticked in its copy dialog.
        assertEquals(6, ((ConnectionFragment) tab(0)).getShareText().split("\n").length);
        assertEquals("External IP: 127.0.0.1\nCountry: Portugal\nCity: Lisbon\nLatitude: 38.7223\n"
                + "Longitude: -9.1393\n", ((GeoIpFragment) tab(1)).getShareText());
    }

    /** Picks the fields in the tab's copy dialog and returns what reached the clipboard. */
    private String copy(int position, int... fields) {
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(position, false);
        // Drains the looper so the page switch completes before the menu item is clicked.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) WifiDevice.app()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // "before" is set first so that an empty result proves the copy wrote an empty clip rather
        // than leaving the old text in place.
        clipboard.setText("before");
        shadowOf(controller.get()).clickMenuItem(R.id.action_copytoclipboard);
        ShadowLooper.idleMainLooper();
        // The copy dialog is opened as a child fragment of the current page, so it is the first
        // fragment in that page's child manager.
        DialogFragment dialog = (DialogFragment) tab(position).getChildFragmentManager().getFragments().get(0);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog.getDialog();
        for (int field : fields) {
            // Each click passes the row view at the same index. This relies on every dialog row
            // being a laid-out child of the list.
            alert.getListView().performItemClick(alert.getListView().getChildAt(field), field, field);
        }
        // The positive button writes the ticked fields to the clipboard; draining the looper then
        // lets that finish.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
