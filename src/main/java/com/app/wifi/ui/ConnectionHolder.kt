/*
 * Finds each text view of the Connection tab once from the given root, so the tab can write the
 * state, identity, addressing and lease fields straight into them.
 */
package com.app.wifi.ui

import android.view.ViewGroup
import android.widget.TextView
import com.beldetor.wifidata.R

/** The text views of the Connection tab. */
class ConnectionHolder(root: ViewGroup) {
    /**
     * All lookups run in the constructor; because the properties are non-null, an id missing from
     * root's tree fails there rather than at first use.
     */
    val stateText: TextView = root.findViewById(R.id.text_state)
    val ssidText: TextView = root.findViewById(R.id.text_ssid)
    val bssidText: TextView = root.findViewById(R.id.text_bssid)
    val vendorText: TextView = root.findViewById(R.id.text_vendor)
    val macText: TextView = root.findViewById(R.id.text_mac)
    val linkSpeedText: TextView = root.findViewById(R.id.text_link_speed)
    val ipText: TextView = root.findViewById(R.id.text_ip)
    val gatewayText: TextView = root.findViewById(R.id.text_gateway)
    val netmaskText: TextView = root.findViewById(R.id.text_netmask)
    val dns1Text: TextView = root.findViewById(R.id.text_dns1)
    val dns2Text: TextView = root.findViewById(R.id.text_dns2)
    val leaseText: TextView = root.findViewById(R.id.text_lease)
    /**
     * A second state line beside stateText, followed by the network's subtype.
     */
    val stateDetailText: TextView = root.findViewById(R.id.text_state_detail)
    val subtypeText: TextView = root.findViewById(R.id.text_subtype)
}
