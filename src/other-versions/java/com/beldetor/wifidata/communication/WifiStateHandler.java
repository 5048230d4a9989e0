/*
 * Publishes the Wi-Fi state code from a broadcast's wifi_state extra to the repository's wifiState
 * through c, without checking the value.
 */
package com.beldetor.wifidata.communication;

import android.content.Intent;

import app.core.connectivity.state.NetworkStateRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WifiStateHandler extends Lambda implements Function1<Intent, Unit> {
    
    @Override
    public Unit invoke(Intent intent) {
        handle(intent);
        return Unit.INSTANCE;
    }

    public final void handle(Intent intent) {
        if (intent == null) {
            Intrinsics.f("intent");
            throw null;
        }
        // 4 is WifiManager.WIFI_STATE_UNKNOWN
        int wifiState = intent.getIntExtra("wifi_state", 4);
        // This runs for every intent, so an intent missing the extra still publishes the default
        // code.
        this.state.wifiState.c(wifiState);
    }

    private final NetworkStateRepository state;

	WifiStateHandler(final NetworkStateRepository state) {
		super(1);
		this.state = state;
	}
}
