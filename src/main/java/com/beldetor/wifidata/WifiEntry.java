/*
 * Holds one network's scan result, display color and a time series of signal samples. The
 * constructor records the first sample. addSample appends a seen level and moves lastSeen, while
 * addUnseenSample appends a level of -1 without moving it. Callers prune with clearIfStale, which
 * empties the series once the network has gone unseen for more than 30000 timestamp units. They
 * also call removeOldSamples, which drops samples older than maxAge.
 */
package com.beldetor.wifidata;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class WifiEntry {

    private List<Sample> samples = new ArrayList<Sample>();

    private int maxAge = 30000;

    private int lastIndex = 0;

    private int color;

    private ScanResult scanResult;

    private long lastSeen;

    public WifiEntry(ScanResult scanResult, int color, long timestamp) {
        this.scanResult = scanResult;
        this.color = color;
        addSample(timestamp, scanResult.level);
    }

    public int getColor() {
        return color;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public List<Sample> getSamples() {
        // Returns the live list, so changes a caller makes affect this entry.
        return samples;
    }

    public void addSample(long timestamp, int level) {
        samples.add(new Sample(timestamp, level));
        lastSeen = timestamp;
        lastIndex = samples.size() - 1;
    }

    public void addUnseenSample(long timestamp) {
        samples.add(new Sample(timestamp, -1));
    }

    public boolean clearIfStale(long timestamp) {
        // For example, lastSeen 1000 and timestamp 32000 give 31000 > 30000, so the samples are
        // cleared; a gap of exactly 30000 keeps them.
        if (timestamp - lastSeen > 30000) {
            samples.clear();
            return true;
        }
        return false;
    }

    public void removeOldSamples(long timestamp) {
        for (int i = 0; i < samples.size(); i++) {
            if (timestamp - samples.get(i).timestamp > maxAge) {
                samples.remove(i);
                // Stepping i back rechecks the element that shifted into the removed slot.
                i--;
            }
        }
        // lastIndex becomes -1 when every sample was removed.
        lastIndex = samples.size() - 1;
    }

    public class Sample {

        public long timestamp;

        public int level;

        public Sample(long timestamp, int level) {
            this.timestamp = timestamp;
            this.level = level;
        }
    }
}
