/*
 * Turns a Wi-Fi state-change broadcast into a Wi-Fi network update. It reads the networkInfo
 * parcelable extra and, when present, wraps it in NetworkInfoState.Info and passes it to the
 * repository's wifiNetwork through c. An intent without that extra changes nothing.
 */
package com.beldetor.wifidata.communication;

import android.content.Intent;
import android.net.NetworkInfo;

import app.core.connectivity.state.NetworkInfoState;
import app.core.connectivity.state.NetworkStateRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConnectionStateHandler extends Lambda implements Function1<Intent, Unit> {
    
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
        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        if (networkInfo != null) {
            this.state.wifiNetwork.c(new NetworkInfoState.Info(networkInfo));
        }
    }

    private final NetworkStateRepository state;

	ConnectionStateHandler(final NetworkStateRepository state) {
		// Arity 1 for Kotlin's Lambda base, matching the single Intent argument of invoke.
		super(1);
		this.state = state;
	}
}
