/*
 * logContentView only writes the event's toString to the device log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK's event log: events are written to the device log only.
 */
public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", event.toString());
    }
}
