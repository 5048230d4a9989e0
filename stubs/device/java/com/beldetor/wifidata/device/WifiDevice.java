/*
 * Drives Robolectric's Wi-Fi, connectivity and location shadows the way a device would. Each
 * change sets the shadow state first, then sends the matching broadcast, then idles the main
 * looper so registered receivers have run before the call returns. start() sets the baseline:
 * permission granted, location on and nothing connected. scan() also moves the clock forward by
 * the given gap. connect() and disconnect() update the connection info, the DHCP info and the
 * network info before announcing the change.
 */
package com.beldetor.wifidata.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Wi-Fi device, over Robolectric's shadows: it grants the location permission,
 * turns location on or off, delivers scans and connects or disconnects, sending the broadcasts
 * that a device sends.
 */
public final class WifiDevice {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Location permission granted, location on, no network connected; scans come only when they
     * are delivered.
     */
    public static void start() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocationOn(true);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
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

    /** Delivers one scan after the given time has passed. */
    public static void scan(long afterMillis, ScanResult... results) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(results)));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Connects to a network. Addresses are dotted IPv4 strings; the lease is in seconds.
     */
    public static void connect(String ssid, String bssid, String ip, String gateway, String netmask,
                               String dns1, String dns2, int linkSpeed, int lease) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = toInt(ip);
        dhcp.gateway = toInt(gateway);
        dhcp.netmask = toInt(netmask);
        dhcp.dns1 = toInt(dns1);
        dhcp.dns2 = toInt(dns2);
        dhcp.leaseDuration = lease;
        shadowOf(wifi()).setDhcpInfo(dhcp);
        announce(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    }

    public static void disconnect() {
        shadowOf(wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi()).setDhcpInfo(null);
        announce(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
    }

    private static void announce(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0,
                true, state);
        shadowOf(connectivity()).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? info : null);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        ShadowLooper.idleMainLooper();
    }

    /** Android keeps an IPv4 address in an int with the first byte lowest. */
    private static int toInt(String address) {
        String[] parts = address.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }
}
