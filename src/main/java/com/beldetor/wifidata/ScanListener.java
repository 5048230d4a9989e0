/*
 * Callback that receives the list of Wi-Fi scan results.
 */
package com.beldetor.wifidata;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanListener {

    void onScanResults(List<ScanResult> scanResults);

}
