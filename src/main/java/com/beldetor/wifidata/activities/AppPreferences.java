/*
 * Wraps the default shared preferences with typed getters, each with the value used while its key
 * has never been written: the Wi-Fi and screen options default to false, the status bar and
 * network names to true.
 */
package com.beldetor.wifidata.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings, read from the default shared preferences that the settings screen writes.
 */
public class AppPreferences {

    private final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The same instance the getters read, for reads and edits they do not cover.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean isTurnWifiOnAtStart() {
        return sharedPreferences.getBoolean("turn_wifi_on_at_start", false);
    }

    public boolean isTurnWifiOffAtExit() {
        return sharedPreferences.getBoolean("turn_wifi_off_at_exit", false);
    }

    public boolean isKeepScreenOn() {
        return sharedPreferences.getBoolean("keep_screen_on", false);
    }

    public boolean isShowStatusBar() {
        return sharedPreferences.getBoolean("show_status_bar", true);
    }

    /**
     * Like the others, this key must match the one the settings screen writes; otherwise only the
     * default is ever read.
     */
    public boolean getShowNetNames() {
        return sharedPreferences.getBoolean("showNetNames", true);
    }
}
