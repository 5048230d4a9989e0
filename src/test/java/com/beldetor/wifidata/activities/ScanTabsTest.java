/*
 * Feeds scans through WifiDevice.scan and reads them back on the Access points (2), Channels (3)
 * and Signal graph (4) pages of the MainActivity built in start. scan's first argument is the time
 * in milliseconds since the previous scan: the staleness test relies on this, since 20000 is
 * followed by 6000. onTab finds a view on a given page through the pager's fragment tag, and field
 * reads private state by reflection. awaitVendors, also used by ConnectionTabsTest, waits for the
 * vendor table to load.
 */
package com.beldetor.wifidata.activities;

import static com.beldetor.wifidata.device.WifiDevice.network;
import static com.beldetor.wifidata.device.WifiDevice.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldetor.wifidata.OuiLookup;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.WifiEntry;
import com.beldetor.wifidata.device.WifiDevice;
import com.beldetor.wifidata.ui.dialogs.NetDetailsDialog;
import com.beldetor.wifidata.views.ChannelsView5ghz;
import com.beldetor.wifidata.views.ChannelsViewKt;
import com.beldetor.wifidata.views.GraphView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Scans delivered as the device does, read on the Access points, Channels and Signal graph tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScanTabsTest {

    /**
     * The three networks sit on channel 1 (2.4 GHz), channel 36 and channel 100, so they cover
     * both bands and two different 5 GHz rows.
     */
    private final ScanResult home = network("Home", "b8:27:eb:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412);
    private final ScanResult cafe = network("Cafe", "00:00:0c:00:00:02", "[ESS]", -70, 5180);
    private final ScanResult office = network("Office", "00:50:56:00:00:03", "[WPA-EAP-TKIP][ESS]", -80, 5500);

    private MainActivity activity;

    @Before
    public void start() {
        WifiDevice.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void showTab(int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
    }

    /** The view with the id on the given tab. */
    private <T extends View> T onTab(int tab, int id) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(id) != null
                        && f == activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab))
                .findFirst().get().getView().findViewById(id);
    }

    private ListView graphList() {
        return activity.findViewById(R.id.nets_list);
    }

    private WifiEntry graphEntry(int row) {
        return (WifiEntry) graphList().getAdapter().getItem(row);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void eachNetworkKeepsItsColourAndHistoryAndIsDroppedOnceStale() {
        scan(0, home, cafe);
        // The Signal graph list has one entry per BSSID, and each entry gets its own colour.
        assertEquals(2, graphList().getAdapter().getCount());
        assertNotEquals(graphEntry(0).getColor(), graphEntry(1).getColor());

        // Home and Cafe are seen again 5000 ms later, so each entry now has two samples.
        scan(5000, home, cafe);
        assertEquals(2, graphEntry(0).getSamples().size());

        // Missing from a scan: an unseen sample, and kept until 30 s after it was last seen.
        scan(5000, home);
        // Sample 2 of Cafe is the unseen marker, whose level is −1.
        assertEquals(-1, graphEntry(1).getSamples().get(2).level);
        // Cafe was last seen at 5000. This scan happens at 30000, only 25000 ms later, so Cafe
        // stays.
        scan(20000, home);
        assertEquals(2, graphList().getAdapter().getCount());
        // This scan happens at 36000, 31000 ms after Cafe was last seen, so Cafe is dropped and
        // only Home remains.
        scan(6000, home);
        assertEquals(1, graphList().getAdapter().getCount());
        assertEquals("Home", graphEntry(0).getScanResult().SSID);
    }

    @Test
    public void theTimerPrunesSamplesOlderThanThirtySeconds() throws Exception {
        // The activity is only created here, so initialDelay and period can be set before start
        // and resume. The timer then runs with a 1 ms delay and a 20 ms period.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        activity.initialDelay = 1;
        activity.period = 20;
        controller.start().resume().visible();
        // Samples are taken at 0 and 20000. Advancing the clock by 15000 gives 35000, so the first
        // sample is more than 30 s old and the second is 15 s old.
        scan(0, home);
        scan(20000, home);
        ShadowSystemClock.advanceBy(Duration.ofMillis(15000));
        // The samples list is read once and then watched as it shrinks, so the timer must prune
        // this same list object.
        List<?> samples = ((Map<String, WifiEntry>) field(activity, "networks")).get(home.BSSID).getSamples();
        for (int i = 0; i < 100 && samples.size() > 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, samples.size());
    }

    @Test
    public void withLocationOffNoResultsAreUsedAndTheOverlayOffersTheSettings() {
        // With location off, scan results are ignored: the count shows 0 and both the Access
        // points and Channels pages show their overlay.
        WifiDevice.setLocationOn(false);
        scan(0, home, cafe);
        showTab(2);
        assertEquals("0 visible networks", ((TextView) onTab(2, R.id.text_no_of_networks)).getText().toString());
        View overlay = onTab(2, R.id.refreshInfoLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, onTab(3, R.id.refreshInfoLayout).getVisibility());

        // The overlay's button opens the system location settings.
        onTab(2, R.id.turn_on_location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Once location is on, the next scan hides the same overlay view.
        WifiDevice.setLocationOn(true);
        scan(1000, home);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void withoutThePermissionThePermissionScreenStarts() {
        // Without coarse location, a new activity starts StartPrivilegeNeedActivity for result
        // instead of continuing.
        shadowOf(WifiDevice.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(other).getNextStartedActivityForResult().intent;
        assertEquals(StartPrivilegeNeedActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void accessPointsListsSortsAndKeepsTheSortOrder() {
        scan(0, home, cafe);
        showTab(2);
        assertEquals("2 visible networks", ((TextView) onTab(2, R.id.text_no_of_networks)).getText().toString());
        // The net_info view stays hidden while there are networks to list.
        assertEquals(View.GONE, onTab(2, R.id.net_info).getVisibility());
        RecyclerView list = onTab(2, R.id.net_list);
        // RecyclerView creates rows only after it has been measured and laid out, so it is given a
        // 480×800 size here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Home", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("b8:27:eb:00:00:01", ((TextView) row.findViewById(R.id.text_bssid)).getText().toString());
        assertEquals("2412MHz", ((TextView) row.findViewById(R.id.frequency)).getText().toString());
        assertEquals("CH 1", ((TextView) row.findViewById(R.id.channel)).getText().toString());
        assertEquals("WPA2", ((TextView) row.findViewById(R.id.text_security)).getText().toString());
        assertEquals("-50dBm", ((TextView) row.findViewById(R.id.text_signal)).getText().toString());

        // Signal sorts the weakest first.
        ((Spinner) onTab(2, R.id.spinner_sort)).setSelection(4);
        ShadowLooper.idleMainLooper();
        // A new layout pass binds the re-sorted rows.
        list.layout(0, 0, 480, 800);
        assertEquals("Cafe", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());

        // A new activity shows sort item 4 again, so the choice is persisted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((Spinner) onTab(2, R.id.spinner_sort)).getSelectedItemPosition());
    }

    @Test
    public void aRowOpensTheDetailsWhichFollowLaterScans() throws Exception {
        // The details dialog shows the vendor, so the vendor table must be loaded before the row
        // is opened.
        awaitVendors();
        scan(0, home, cafe);
        showTab(2);
        RecyclerView list = onTab(2, R.id.net_list);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        NetDetailsDialog dialog = (NetDetailsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("detailsDialog");
        View details = dialog.getDialog().findViewById(R.id.details_ssid).getRootView();
        assertEquals("Home", text(details, R.id.details_ssid));
        assertEquals("1 - 2412MHz", text(details, R.id.details_channel));
        assertEquals("Raspberry Pi Foundation", text(details, R.id.details_vendor));
        assertEquals("WPA2", text(details, R.id.details_security));
        // The capabilities text puts each bracketed group on its own, each followed by a space.
        assertEquals("[WPA2-PSK-CCMP] [ESS] ", text(details, R.id.details_capabilities));

        // A later scan of the same BSSID at −40 updates the open dialog without reopening it.
        ScanResult nearer = network("Home", "b8:27:eb:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412);
        scan(1000, nearer, cafe);
        assertEquals("-40dBm", text(details, R.id.details_level));
    }

    /** Waits for App's vendor table to be loaded. */
    static void awaitVendors() throws InterruptedException {
        // Polls up to 200 times, 20 ms apart, until a known prefix resolves. It then drains the
        // looper once so that anything the loader posted is handled.
        for (int i = 0; i < 200 && OuiLookup.lookupVendor("b8:27:eb:00:00:00") == null; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void channelsSplitTheBandsAndKeepShowNames() throws Exception {
        scan(0, home, cafe, office);
        showTab(3);
        ChannelsViewKt view24 = (ChannelsViewKt) ((android.view.ViewGroup) onTab(3, R.id.channels_layout)).getChildAt(0);
        ChannelsView5ghz view5 = (ChannelsView5ghz) ((android.view.ViewGroup) onTab(3, R.id.channels_layout)).getChildAt(1);
        // The 2.4 GHz view receives only the channel-1 network. The 5 GHz view puts the channel-36
        // network in row 0 and the channel-100 network in row 1.
        assertEquals(List.of(home), view24.scanResults);
        Map<Integer, List<ScanResult>> rows = (Map<Integer, List<ScanResult>>) field(view5, "resultsByRow");
        assertEquals(List.of(cafe), rows.get(0));
        assertEquals(List.of(office), rows.get(1));
        // The channel chart uses the same colour for a BSSID as its Signal graph entry.
        assertEquals(graphEntryColour(home), view24.bssidInfo.get(home.BSSID).getColor());

        ((Spinner) onTab(3, R.id.spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view24.getVisibility());
        assertEquals(View.VISIBLE, view5.getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Network names are shown by default. Clicking the item turns them off on the views, and a
        // new activity shows it unchecked, so the setting is stored.
        assertTrue(toolbar.getMenu().findItem(R.id.action_show_net_names).isChecked());
        shadowOf(activity).clickMenuItem(R.id.action_show_net_names);
        assertEquals(false, view24.showNetNames);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(3);
        // Rebuilding the menu and draining the looper makes the new activity read the stored
        // checked state again.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(false, toolbar.getMenu().findItem(R.id.action_show_net_names).isChecked());
    }

    private int graphEntryColour(ScanResult result) {
        // Looks up the colour by BSSID because the list order is not checked here. If no row holds
        // the BSSID, it fails with that BSSID as the message.
        for (int i = 0; i < graphList().getAdapter().getCount(); i++) {
            if (graphEntry(i).getScanResult().BSSID.equals(result.BSSID)) {
                return graphEntry(i).getColor();
            }
        }
        throw new AssertionError(result.BSSID);
    }

    private static int rowBackground(ListView list) {
        // Builds a fresh row view for position 0, whose background colour reflects whether that
        // entry is selected.
        return ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor();
    }

    @Test
    public void signalGraphSelectsNetworksAndKeepsItsToggles() throws Exception {
        scan(0, home, cafe);
        showTab(4);
        ListView list = graphList();
        list.layout(0, 0, 300, 400);
        View row = list.getChildAt(0);
        // Each row's colour swatch shows its entry's colour.
        assertEquals(graphEntry(0).getColor(),
                ((ColorDrawable) row.findViewById(R.id.net_color).getBackground()).getColor());

        // The first click selects the row and gives it the selected background. A second click
        // deselects it, and the background colour goes back to 0.
        list.performItemClick(row, 0, 0);
        assertEquals(Color.parseColor("#25ffffff"), rowBackground(list));
        list.performItemClick(row, 0, 0);
        assertEquals(0, rowBackground(list));

        View container = activity.findViewById(R.id.nets_container);
        // Hiding the list leaves nets_container INVISIBLE rather than GONE. Show-only-selected
        // sets drawOnlySelected on the graph, whose timer is set while the screen runs.
        shadowOf(activity).clickMenuItem(R.id.action_show_net_list);
        assertEquals(View.INVISIBLE, container.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_show_only_selected_net);
        GraphView graph = (GraphView) ((android.view.ViewGroup) onTab(4, R.id.channels_layout)).getChildAt(0);
        assertEquals(true, field(graph, "drawOnlySelected"));
        assertTrue(field(graph, "timer") != null);

        // A new, paused activity restores both toggles from storage. Its graph timer is null while
        // paused.
        activity = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        graph = (GraphView) ((android.view.ViewGroup) onTab(4, R.id.channels_layout)).getChildAt(0);
        assertEquals(View.INVISIBLE, onTab(4, R.id.nets_container).getVisibility());
        assertEquals(true, field(graph, "drawOnlySelected"));
        assertEquals(null, field(graph, "timer"));
    }
}
