package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the crash-reporting kit: no crash report leaves the device.
 */
public class Crashlytics extends Fabric.Kit {
}
