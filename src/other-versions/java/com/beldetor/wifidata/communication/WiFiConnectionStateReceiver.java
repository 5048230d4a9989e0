/*
 * Listens for Wi-Fi state-change broadcasts through ReceiverHelper and feeds each one to a
 * ConnectionStateHandler. Right after registering, it publishes the current Wi-Fi info so that
 * wifiNetwork holds a value before the first broadcast.
 */
package com.beldetor.wifidata.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import app.core.connectivity.state.NetworkInfoState;
import app.core.connectivity.state.NetworkStateRepository;

import kotlin.jvm.internal.Intrinsics;

public final class WiFiConnectionStateReceiver extends ReceiverHelper {

    @Override
    public void f(LifecycleOwner owner) {
        if (owner == null) {
            Intrinsics.f("owner");
            throw null;
        }
        super.f(owner);
        // 1 is ConnectivityManager.TYPE_WIFI
        final NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(1);
        if (activeNetworkInfo != null) {
            state.wifiNetwork.c(new NetworkInfoState.Info(activeNetworkInfo));
        } else {
            // A null result is published as NoInfo, so observers see an explicit empty state
            // instead of whatever Info was there before.
            state.wifiNetwork.c(NetworkInfoState.NoInfo.INSTANCE);
        }	
    }
    
    public final ConnectivityManager connectivityManager;
    public final NetworkStateRepository state;

	public WiFiConnectionStateReceiver(final Context context, final ConnectivityManager connectivityManager, final NetworkStateRepository state) {
		// The handler is built from the state parameter because the fields are still unset while
		// super runs.
		super(context, h.a.x.i.a.v("android.net.wifi.STATE_CHANGE"), new ConnectionStateHandler(state));
		this.connectivityManager = connectivityManager;
		this.state = state;
	}
}
