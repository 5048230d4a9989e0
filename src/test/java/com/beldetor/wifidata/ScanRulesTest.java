/*
 * Checks three rule sets directly, without going through the tabs. WifiEntry keeps a network fresh
 * only through real samples. ScanResultAdapter.updateResults reorders the same six-network scan
 * differently for each sort mode 0–4. ChannelUtils maps frequencies to channel numbers and holds a
 * fixed 25-entry channel table.
 */
package com.beldetor.wifidata;

import static com.beldetor.wifidata.device.WifiDevice.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;

import com.beldetor.wifidata.activities.MainActivity;
import com.beldetor.wifidata.adapter.ScanResultAdapter;
import com.beldetor.wifidata.device.WifiDevice;
import com.beldetor.wifidata.utils.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the scan tabs: staleness, sort orders, channels. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    @Test
    public void unseenSamplesDoNotKeepANetworkFresh() {
        WifiEntry entry = new WifiEntry(network("A", "00:00:0c:00:00:01", "[ESS]", -60, 2412), 0, 1000);
        entry.addUnseenSample(20000);
        // The only real sample is at 1000, so 31000 is exactly 30 s later and not yet stale. The
        // unseen sample at 20000 does not move that point forward.
        assertFalse(entry.clearIfStale(31000));
        entry.addUnseenSample(31001);
        // At 31001 the 30 s limit is exceeded by 1 ms, so clearIfStale reports true and empties
        // the sample list.
        assertTrue(entry.clearIfStale(31001));
        assertTrue(entry.getSamples().isEmpty());

        entry.addSample(40000, -55);
        // 70001 − 40000 = 30001 ms, just over 30 s, so the single real sample at 40000 is pruned.
        entry.removeOldSamples(70001);
        assertTrue(entry.getSamples().isEmpty());
    }

    @Test
    public void eachSortModeOrdersTheList() {
        WifiDevice.start();
        // The adapter takes an activity as its context, so a full MainActivity is built after
        // WifiDevice.start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanResult open = network("b-open", "1", "[ESS]", -40, 5180);
        ScanResult wep = network("d-wep", "2", "[WEP][ESS]", -90, 2437);
        ScanResult wpa = network("a-wpa", "3", "[WPA-PSK-TKIP][ESS]", -70, 2412);
        ScanResult wpa2 = network("e-wpa2", "4", "[WPA2-PSK-CCMP][ESS]", -50, 2462);
        ScanResult wpa3 = network("c-wpa3", "5", "[RSN-SAE-CCMP][ESS]", -60, 5500);
        ScanResult eap = network("f-eap", "6", "[WPA2-EAP-CCMP][ESS]", -80, 5745);
        List<ScanResult> scan = Arrays.asList(wpa2, eap, open, wpa3, wep, wpa);
        // One row per mode. Mode 0 keeps the delivered order. Mode 1 sorts by SSID. Mode 2 sorts
        // by frequency, 2412 up to 5745. Mode 3 sorts by security: open, WEP, WPA, WPA2, WPA3,
        // EAP. Mode 4 sorts by level, weakest first, −90 up to −40.
        String[][] expected = {
                {"e-wpa2", "f-eap", "b-open", "c-wpa3", "d-wep", "a-wpa"},
                {"a-wpa", "b-open", "c-wpa3", "d-wep", "e-wpa2", "f-eap"},
                {"a-wpa", "d-wep", "e-wpa2", "b-open", "c-wpa3", "f-eap"},
                {"b-open", "d-wep", "a-wpa", "e-wpa2", "c-wpa3", "f-eap"},
                {"d-wep", "f-eap", "a-wpa", "c-wpa3", "e-wpa2", "b-open"},
        };
        for (int mode = 0; mode < expected.length; mode++) {
            // updateResults reorders the list it is given, and the test reads that list back. A
            // fresh copy per mode makes every mode start from the same input order.
            List<ScanResult> results = new ArrayList<>(scan);
            new ScanResultAdapter(activity, results, mode, null).updateResults(results);
            String[] names = results.stream().map(r -> r.SSID).toArray(String[]::new);
            assertEquals("mode " + mode, Arrays.asList(expected[mode]), Arrays.asList(names));
        }
    }

    @Test
    public void frequenciesMapToChannelsAndOthersToNone() {
        // 2.4 GHz channels sit 5 MHz apart from 2412 (channel 1) to 2472 (channel 13), and 2484 is
        // channel 14. On 5 GHz, channel = (f − 5000) / 5, so 5180 gives 36 and 5825 gives 165.
        assertEquals(1, ChannelUtils.frequencyToChannel(2412));
        assertEquals(13, ChannelUtils.frequencyToChannel(2472));
        assertEquals(14, ChannelUtils.frequencyToChannel(2484));
        assertEquals(36, ChannelUtils.frequencyToChannel(5180));
        assertEquals(165, ChannelUtils.frequencyToChannel(5825));
        // A frequency off the grid (2413) or past the last 5 GHz entry (5955) gives 0 rather than
        // an error.
        assertEquals(0, ChannelUtils.frequencyToChannel(2413));
        assertEquals(0, ChannelUtils.frequencyToChannel(5955));
        // The 25 entries are the 5 GHz channels 36–64, 100–144 and 149–165. Index 7 is channel 64
        // at 5320 MHz, and index 8 jumps to channel 100.
        assertEquals(25, ChannelUtils.getChannelCount());
        assertEquals(5320, (int) ChannelUtils.getFrequencies().get(7));
        assertEquals(100, (int) ChannelUtils.getChannelNumbers().get(8));
    }
}
