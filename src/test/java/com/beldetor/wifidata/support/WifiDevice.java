package com.beldetor.wifidata.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.beldetor.wifidata.OuiLookup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Plays the Wi-Fi device for the tests: permission, location and scans. */
public final class WifiDevice {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /** Location permission granted, location on; scans come only when a test delivers them. */
    public static void start() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocationOn(true);
    }

    public static void setLocationOn(boolean on) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    public static ScanResult network(String ssid, String bssid, String capabilities, int level,
                                     int frequency) {
        return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, frequency);
    }

    /** Waits for App's vendor table to be loaded. */
    public static void awaitVendors() throws InterruptedException {
        for (int i = 0; i < 200 && OuiLookup.lookupVendor("b8:27:eb:00:00:00") == null; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Delivers one scan, as the device does, after the given time has passed. */
    public static void scan(long afterMillis, ScanResult... results) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(results)));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
    }
}
