/*
 * Scan callback that also receives WifiEntry objects in a map keyed by string.
 */
package com.beldetor.wifidata;

import android.net.wifi.ScanResult;

import java.util.HashMap;
import java.util.List;

public interface ScanWithVendorsListener extends ScanListener {

    void onScanResultsWithVendors(List<ScanResult> scanResults,
                                         HashMap<String, WifiEntry> data);

}
