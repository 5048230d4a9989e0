/*
 * Top-level helpers, compiled into a class named TextUtils so Java can call them statically, for
 * filling text views and formatting connection data. The two address helpers share intToBytes, so
 * both read the int in the same byte order.
 */
@file:JvmName("TextUtils")

package com.shared.ui.view.text.utils

import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import com.beldetor.wifidata.R
import com.google.android.material.snackbar.Snackbar
import java.net.InetAddress
import java.net.UnknownHostException

/** Empties every given text. */
fun clearTexts(vararg views: TextView) {
    // Sets each text to an empty string, not null.
    views.forEach { it.text = "" }
}

/** Shows the text, or the default text when there is none. */
fun setTextOrDefault(view: TextView, text: String?) {
    // Both null and empty text show the dash resource.
    if (text.isNullOrEmpty()) view.setText(R.string.dash) else view.text = text
}

/** The label of a connection's detailed state, or null for a state without one. */
fun detailedStateLabel(state: NetworkInfo.DetailedState?): Int? = when (state) {
    // States not listed, and null, give null, so callers need their own text for a missing label.
    NetworkInfo.DetailedState.IDLE -> R.string.state_idle
    NetworkInfo.DetailedState.SCANNING -> R.string.state_scanning
    NetworkInfo.DetailedState.CONNECTING -> R.string.state_connecting
    NetworkInfo.DetailedState.AUTHENTICATING -> R.string.state_authenticating
    NetworkInfo.DetailedState.OBTAINING_IPADDR -> R.string.state_obtaining_ip
    NetworkInfo.DetailedState.CONNECTED -> R.string.state_connected
    NetworkInfo.DetailedState.SUSPENDED -> R.string.state_suspended
    NetworkInfo.DetailedState.DISCONNECTING -> R.string.state_disconnecting
    NetworkInfo.DetailedState.DISCONNECTED -> R.string.state_disconnected
    NetworkInfo.DetailedState.FAILED -> R.string.state_failed
    NetworkInfo.DetailedState.BLOCKED -> R.string.state_blocked
    else -> null
}

/** The bytes of an IPv4 address as Android keeps it in an int: the lowest byte first. */
private fun intToBytes(address: Int) = byteArrayOf(address.toByte(), (address shr 8).toByte(),
        (address shr 16).toByte(), (address shr 24).toByte())

/** "192.168.1.10" for the int 0x0a01a8c0. */
fun intToIpString(address: Int): String =
        intToBytes(address).joinToString(".") { (it.toInt() and 0xff).toString() }

/**
 * getByAddress throws only for an array of the wrong length, and intToBytes always gives four
 * bytes, so an address comes back and no name lookup is made.
 */
fun intToInetAddress(address: Int): InetAddress? = try {
    InetAddress.getByAddress(intToBytes(address))
} catch (e: UnknownHostException) {
    null
}

/**
 * A null view shows nothing and raises no error.
 */
fun showSnackbar(view: View?, text: String) {
    if (view != null) Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show()
}
