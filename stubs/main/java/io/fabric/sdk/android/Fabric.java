package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's entry point: it takes the kits it is given and sends
 * nothing anywhere.
 */
public class Fabric {

    /**
     * Empty here; the real one starts the given kits.
     */
    public static void with(Context context, Kit... kits) {
    }

    /** A crash-reporting kit, such as Crashlytics. */
    public abstract static class Kit {
    }
}
