/*
 * startScan only returns true and starts nothing; results reach the app only when WifiDevice.scan
 * sends their broadcast.
 */
package com.beldetor.wifidata.device;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stand-in for the Wi-Fi device's scanner, over Robolectric's WifiManager shadow: a scan request
 * only reports that it started. The results of each scan come when the device (a test, or the
 * start command's environment file) delivers them, one scan at a time.
 */
@Implements(WifiManager.class)
public class WifiScannerShadow extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean startScan() {
        return true;
    }
}
