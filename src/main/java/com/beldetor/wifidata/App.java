package com.beldetor.wifidata;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.beldetor.common.edition.Edition;
import com.beldetor.common.edition.Store;

/**
 * The application object, set up once per process in onCreate.
 */
public class App extends Application {

    public static Edition edition = EditionConfig.edition;

    public static Store store = Store.GooglePlay;

    public static String packageName = "com.beldetor.wifidata";

    public static String proPackageName = "com.beldetor.wifidataplus";

    public static String developerName = "Example+Developer";

    /**
     * Stays null until onCreate runs, so getAppContext throws before then.
     */
    private static App instance = null;

    private com.google.android.gms.a.i tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        a.a.a.a.c.a(this, new Crashlytics());
        instance = this;
        // Starts loading the vendor table in the background. lookupVendor returns null until
        // loading begins.
        new OuiLookup();
    }

    /**
     * Built lazily on first use. Synchronized so that only one instance is ever created.
     */
    public synchronized com.google.android.gms.a.i getTracker() {
        if (tracker == null) {
            tracker = com.google.android.gms.a.e
                    .a((Context) this)
                    .a(R.xml.global_tracker);
        }
        return tracker;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

}
