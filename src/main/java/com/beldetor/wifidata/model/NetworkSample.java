/*
 * A plain mutable holder of one reading, e.g. a level of -60 at 2437 MHz; its public fields may
 * change after construction.
 */
package com.beldetor.wifidata.model;

/**
 * One network's reading: name, address, level in dBm and frequency in MHz.
 */
public class NetworkSample {

    public String ssid;
    public String bssid;
    public int level;
    public int frequency;

    public NetworkSample(String ssid, String bssid, int level, int frequency) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
        this.frequency = frequency;
    }
}
