/*
 * Application that starts Crashlytics crash reporting on creation, stores itself for static access
 * through getAppContext, and starts loading the vendor table in the background. Its static fields
 * name the edition, store and package names. getTracker builds the analytics tracker from
 * R.xml.global_tracker on the first call and returns that same tracker afterwards.
 */
package com.beldetor.wifidata;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.beldetor.common.edition.Edition;
import com.beldetor.common.edition.Store;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    public static Edition edition = EditionConfig.edition;

    public static Store store = Store.GooglePlay;

    public static String packageName = "com.beldetor.wifidata";

    public static String proPackageName = "com.beldetor.wifidataplus";

    public static String developerName = "Example+Developer";

    private static App instance = null;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // instance must be set before OuiLookup starts, because its load task calls getAppContext.
        instance = this;
        new OuiLookup();
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics
                    .getInstance(this)
                    .newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

}
