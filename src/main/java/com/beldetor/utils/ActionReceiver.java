/*
 * Base for broadcast receivers that subscribe themselves to the actions given at construction,
 * with onReceive left to subclasses. A flag set by register and cleared by unregister makes
 * unregister do nothing unless a registration is in place.
 */
package com.beldetor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A broadcast receiver for a fixed set of actions that registers and unregisters itself.
 */
public abstract class ActionReceiver extends BroadcastReceiver {

    private final String[] actions;

    private boolean registered;

    public ActionReceiver(String... actions) {
        this.actions = actions;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // From Android 13 the receiver's export is stated outright; RECEIVER_EXPORTED lets
        // broadcasts from other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the flag avoids that.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
