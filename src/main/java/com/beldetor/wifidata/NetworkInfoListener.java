/*
 * Callback that receives a NetworkInfo for the caller to handle.
 */
package com.beldetor.wifidata;

import android.net.NetworkInfo;

public interface NetworkInfoListener {

    void onNetworkInfo(NetworkInfo networkInfo);

}
