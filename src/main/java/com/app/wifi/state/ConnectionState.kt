/*
 * A closed choice: either Connected, carrying its NetworkInfo, or the single Disconnected value.
 */
package com.app.wifi.state

import android.net.NetworkInfo

/** The Wi-Fi connection as the last network-state change told it. */
sealed class ConnectionState {
    class Connected(val networkInfo: NetworkInfo) : ConnectionState()
    object Disconnected : ConnectionState()
}
