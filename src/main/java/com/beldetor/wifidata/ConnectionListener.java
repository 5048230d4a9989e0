/*
 * Callback for a change in network connection, given its NetworkInfo.
 */
package com.beldetor.wifidata;

import android.net.NetworkInfo;

public interface ConnectionListener {

    void onConnectionChanged(NetworkInfo networkInfo);
}
