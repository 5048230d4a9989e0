/*
 * Listens for the Wi-Fi state change broadcast through ReceiverHelper, with a WifiStateHandler
 * that shares this class's NetworkStateRepository; on f it writes the current Wi-Fi state into
 * that repository before handing the owner to the superclass.
 */
package com.beldetor.wifidata.communication;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.lifecycle.LifecycleOwner;

import app.core.connectivity.state.NetworkStateRepository;

import h.a.x.i.a;

import kotlin.jvm.internal.Intrinsics;

public final class WifiStateChangedReceiver extends ReceiverHelper {

    @Override
    public void f(LifecycleOwner owner) {
        // A null owner throws before any state is written.
        if (owner == null) {
            Intrinsics.f("owner");
            throw null;
        }
        // 3 is WifiManager.WIFI_STATE_ENABLED, 1 is WifiManager.WIFI_STATE_DISABLED
        state.wifiState.c(wifiManager.isWifiEnabled() ? 3 : 1);
        super.f(owner);	
    }
    
    public WifiManager wifiManager;
    public final NetworkStateRepository state;

	public WifiStateChangedReceiver(final Context context, final WifiManager wifiManager, final NetworkStateRepository state) {
		// The handler gets the same repository as the state field.
		super(context, a.v("android.net.wifi.WIFI_STATE_CHANGED"), new WifiStateHandler(state));
		this.wifiManager = wifiManager;
		this.state = state;
	}
}
