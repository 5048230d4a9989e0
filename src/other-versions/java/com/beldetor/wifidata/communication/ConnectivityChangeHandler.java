/*
 * Handles connectivity-change broadcasts by taking only the intent's networkType and asking
 * ConnectivityManager for fresh info for that type. Wi-Fi results go to the repository's
 * wifiNetwork and mobile results go to mobileNetwork. Any other type leaves the state alone, and
 * so does an intent missing the extra.
 */
package com.beldetor.wifidata.communication;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.connectivity.state.NetworkInfoState;
import app.core.connectivity.state.NetworkStateRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConnectivityChangeHandler extends Lambda implements Function1<Intent, Unit> {
    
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
        // A missing extra yields -1, which matches neither branch, so such an intent is ignored.
        int networkType = intent.getIntExtra("networkType", -1);
        NetworkInfo networkInfo;
        // 1 is ConnectivityManager.TYPE_WIFI, 0 is ConnectivityManager.TYPE_MOBILE
        if (networkType == 1) {
            // Current info is read from the manager rather than from an intent extra; when the
            // manager returns null for this type, nothing is published.
            networkInfo = this.connectivityManager.getNetworkInfo(networkType);
            if (networkInfo != null) {
                this.state.wifiNetwork.c(new NetworkInfoState.Info(networkInfo));
            }
        } else if (networkType == 0) {
            networkInfo = this.connectivityManager.getNetworkInfo(networkType);
            if (networkInfo != null) {
                this.state.mobileNetwork.c(new NetworkInfoState.Info(networkInfo));
            }
        }
    }

    private final ConnectivityManager connectivityManager;
    private final NetworkStateRepository state;

	ConnectivityChangeHandler(final ConnectivityManager connectivityManager, final NetworkStateRepository state) {
		super(1);
		this.connectivityManager = connectivityManager;
		this.state = state;
	}
}
