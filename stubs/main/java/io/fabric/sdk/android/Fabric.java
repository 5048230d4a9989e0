package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's entry point: it keeps the kits it is given and sends
 * nothing anywhere.
 */
public class Fabric {

    private static Kit[] kits;

    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }

    public static boolean isInitialized() {
        return kits != null;
    }

    /** A crash-reporting kit, such as Crashlytics. */
    public abstract static class Kit {
    }
}
