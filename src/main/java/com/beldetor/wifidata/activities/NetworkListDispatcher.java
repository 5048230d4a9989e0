/*
 * Keeps the latest scan results and their BSSID-keyed entries, then delivers them to each tab the
 * callback is applied to, choosing the richer call when the tab supports it.
 */
package com.beldetor.wifidata.activities;

import android.net.wifi.ScanResult;

import com.beldetor.fragment.FragmentCallback;
import com.beldetor.wifidata.ScanListener;
import com.beldetor.wifidata.ScanWithVendorsListener;
import com.beldetor.wifidata.WifiEntry;

import java.util.HashMap;
import java.util.List;

/**
 * Hands the latest scan to a tab: with the BSSID to WifiEntry map where the tab takes it.
 */
public class NetworkListDispatcher implements FragmentCallback<ScanListener> {

    private List<ScanResult> scanResults;

    private HashMap<String, WifiEntry> networks;

    /**
     * Must run before accept; until then both values are delivered as null.
     */
    public void setData(List<ScanResult> scanResults, HashMap<String, WifiEntry> networks) {
        this.scanResults = scanResults;
        this.networks = networks;
    }

    @Override
    public void accept(ScanListener fragment) {
        // A tab that also implements ScanWithVendorsListener gets both values through that call
        // only, never through onScanResults as well.
        if (fragment instanceof ScanWithVendorsListener) {
            ((ScanWithVendorsListener) fragment).onScanResultsWithVendors(scanResults, networks);
        } else {
            fragment.onScanResults(scanResults);
        }
    }
}
