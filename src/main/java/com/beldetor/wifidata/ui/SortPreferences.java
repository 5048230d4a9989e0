/*
 * Reads and writes a single integer sort choice stored under "sortOptionNumber" in the default
 * shared preferences. The value is 0 when it was never set.
 */
package com.beldetor.wifidata.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SortPreferences {

    public static int getSortOption(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("sortOptionNumber", 0);
    }

    public static void setSortOption(Context context, int sortOption) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored with apply(), so the write is asynchronous but later reads see it immediately.
        editor.putInt("sortOptionNumber", sortOption);
        editor.apply();
    }
}
