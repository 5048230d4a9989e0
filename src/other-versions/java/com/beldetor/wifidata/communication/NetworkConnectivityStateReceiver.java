/*
 * Listens for connectivity changes through ReceiverHelper with a ConnectivityChangeHandler. In the
 * lifecycle callback that registers the receiver, it also seeds the mobile state once, so the
 * repository can hold a mobile value before any broadcast arrives.
 */
package com.beldetor.wifidata.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import app.core.connectivity.state.NetworkInfoState;
import app.core.connectivity.state.NetworkStateRepository;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkConnectivityStateReceiver extends ReceiverHelper {

    @Override
    public void f(LifecycleOwner owner) {
        if (owner == null) {
            Intrinsics.f("owner");
            throw null;
        }
        super.f(owner);
        // 0 is ConnectivityManager.TYPE_MOBILE
        final NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(0);
        // A null mobile result leaves mobileNetwork untouched, unlike the Wi-Fi receiver, which
        // publishes NoInfo in that case.
        if (activeNetworkInfo != null) {
            state.mobileNetwork.c(new NetworkInfoState.Info(activeNetworkInfo));
        } 	
    }
    
	public final ConnectivityManager connectivityManager;
	public final NetworkStateRepository state;

	public NetworkConnectivityStateReceiver(final Context context, final ConnectivityManager connectivityManager, final NetworkStateRepository state) {
		// The handler receives the constructor parameters directly because the fields are not yet
		// assigned while super runs.
		super(context, h.a.x.i.a.v("android.net.conn.CONNECTIVITY_CHANGE"), new ConnectivityChangeHandler(connectivityManager, state));
		this.connectivityManager = connectivityManager;
		this.state = state;
	}
}
