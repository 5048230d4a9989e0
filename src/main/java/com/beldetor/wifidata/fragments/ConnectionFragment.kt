/*
 * Shows the details of the device's current Wi-Fi connection and copies chosen fields as labelled
 * text to the clipboard or to a share string. Each connection change is wrapped as a
 * ConnectionState and passed to two StateObserver objects, which route it to companion functions
 * that write into the views of a ConnectionHolder. The bssid field is shared state, written by the
 * detail update and read by the vendor lookup. Calls must come in order: onAttach sets the
 * WifiManager and onCreateView builds the holder and runs the first update. Copying reads back
 * whatever text the views show at that moment.
 */
package com.beldetor.wifidata.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.beldetor.wifidata.ConnectionListener
import com.beldetor.wifidata.OuiLookup
import com.beldetor.wifidata.R
import com.beldetor.wifidata.ui.dialogs.CopyFieldsDialog
import com.beldetor.wifidata.ui.dialogs.CopySelectionListener
import com.shared.ui.view.text.utils.clearTexts
import com.shared.ui.view.text.utils.detailedStateLabel
import com.shared.ui.view.text.utils.intToInetAddress
import com.shared.ui.view.text.utils.intToIpString
import com.shared.ui.view.text.utils.setTextOrDefault
import com.shared.ui.view.text.utils.showSnackbar
import com.app.wifi.state.ConnectionState
import com.app.wifi.ui.ConnectionHolder
import java.net.NetworkInterface

/**
 * Gets connection changes through ConnectionListener and the indexes picked in the copy dialog
 * through CopySelectionListener.
 */
class ConnectionFragment : Fragment(), ConnectionListener, CopySelectionListener {

    private lateinit var wifiManager: WifiManager

    private lateinit var holder: ConnectionHolder

    /**
     * Set from the WifiManager while the state is CONNECTING, CONNECTED or DISCONNECTING, and
     * reset to null only on DISCONNECTED or FAILED; updateVendorName reads it.
     */
    private var bssid: String? = null

    /**
     * Clears the eleven detail views; the state, state detail and subtype views are left as they
     * are.
     */
    private fun clearDetails() {
        clearTexts(holder.ssidText,
                holder.bssidText,
                holder.vendorText,
                holder.macText,
                holder.linkSpeedText,
                holder.leaseText,
                holder.gatewayText,
                holder.ipText,
                holder.netmaskText,
                holder.dns1Text,
                holder.dns2Text)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach so the manager is set before the view is created or any update comes.
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Called from both update paths, so the vendor text follows the latest bssid whichever update
     * ran last.
     */
    private fun updateVendorName() {
        if (bssid != null) {
            // An unknown vendor shows the default text like a missing BSSID does.
            setTextOrDefault(holder.vendorText, OuiLookup.lookupVendor(bssid!!)?.trim())
        } else {
            setTextOrDefault(holder.vendorText, null)
        }
    }

    /**
     * Only called because onCreate turns the options menu on with setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_connection, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val fragmentView = inflater.inflate(R.layout.fragment_connection_big, container, false)
        // The holder has to exist before any update, because every update writes through it;
        // onCreateView always runs first.
        holder = ConnectionHolder(fragmentView as ViewGroup)
        // Shows the connection the device already has, as the broadcasts show later changes.
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null NetworkInfo becomes the Disconnected state, which clears the detail views instead
        // of filling them.
        onConnectionChanged(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_copytoclipboard -> {
                // Shown as a child, so the dialog finds this fragment as its listener.
                CopyFieldsDialog.newInstance().show(childFragmentManager, "copyDialog")
            }
        }
        // Returns false for every item, including the copy action after its dialog is shown.
        return false
    }

    /**
     * The dialog passes the positions the user ticked, which fieldsText maps to labels and view
     * texts.
     */
    override fun onFieldsSelected(selectedIndexes: List<Int>) {
        //Put generated string to clipboard
        val context = requireContext()
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val text = fieldsText(selectedIndexes)
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboardManager.setPrimaryClip(clip)
        showSnackbar(view, getString(R.string.copied_to_clipboard))
    }

    /** Every copyable field, as MainActivity shares this tab. */
    fun getShareText(): String = fieldsText(listOf(0, 1, 2, 3, 4, 5))

    /**
     * Positions 0 to 5 stand for SSID, BSSID, MAC, IP address, gateway and netmask, in the order
     * of both arrays; any other index throws. The output follows the list order and repeats a
     * field listed twice, and an empty list gives an empty string. For [0, 3] the result is "<ssid
     * label>: <ssid>\n<ip label>: <ip>\n".
     */
    private fun fieldsText(selectedIndexes: List<Int>): String {
        val fieldNameRes = intArrayOf(R.string.ssid,
                R.string.bssid,
                R.string.mac,
                R.string.ip_address,
                R.string.gateway,
                R.string.netmask)
        //Link labels to values
        val fields = arrayOf(holder.ssidText,
                holder.bssidText,
                holder.macText,
                holder.ipText,
                holder.gatewayText,
                holder.netmaskText)
        //Load labels
        val fieldNames = Array<CharSequence>(fieldNameRes.size) {resources.getString(fieldNameRes[it])}

        //Construct copied string
        val strBuilder = StringBuilder()
        for (fieldId in selectedIndexes) {
            // Each field ends with a newline, so the result also ends with one when at least one
            // field is chosen.
            val str = "${fieldNames[fieldId]}: ${fields[fieldId].text}\n"
            strBuilder.append(str)
        }
        return strBuilder.toString()
    }

    /**
     * Id 0 routes to updateConnectionDetails and id 1 to updateNetworkState.
     */
    override fun onConnectionChanged(networkInfo: NetworkInfo?) {
        // Both observers get the same state object, so a single change updates details and network
        // state together.
        val state = if (networkInfo != null) ConnectionState.Connected(networkInfo) else ConnectionState.Disconnected
        // Details run before network state; both steps call updateVendorName, so the second call
        // repeats the first.
        StateObserver(0, this).accept(state)
        StateObserver(1, this).accept(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Routes a state to one of the two updates by id; any id other than 0 or 1 throws.
     */
    private class StateObserver(private val id: Int,
                                private val fragment: ConnectionFragment) {
        fun accept(t: ConnectionState) {
            //0: connection details, 1: network state
            when(id){
                0 -> updateConnectionDetails(fragment, t)
                1 -> updateNetworkState(fragment, t)
                else -> throw NullPointerException()
            }
        }

    }

    private companion object {

        /**
         * Fills the state detail and subtype views for a Connected state and clears them for any
         * other state.
         */
        private fun updateNetworkState(fragment: ConnectionFragment, t: ConnectionState) {
            when (t) {
                is ConnectionState.Connected -> {
                    fragment.updateVendorName()

                    val networkInfo = t.networkInfo
                    val detailedState = networkInfo.detailedState
                    val state = detailedStateLabel(detailedState)
                    // When no label exists for the detailed state, the view keeps its previous
                    // text.
                    if (state != null) {
                        fragment.holder.stateDetailText.setText(state)
                    }

                    val subtypeName = networkInfo.subtypeName
                    setTextOrDefault(fragment.holder.subtypeText, subtypeName)
                }
                else -> clearTexts(fragment.holder.stateDetailText, fragment.holder.subtypeText)
            }
        }

        /**
         * Reads the WifiManager only for CONNECTING, CONNECTED and DISCONNECTING; DISCONNECTED and
         * FAILED clear everything, and other detailed states leave the views as they were.
         */
        private fun updateConnectionDetails(fragment: ConnectionFragment, t: ConnectionState) {
            when (t) {
                is ConnectionState.Connected -> {
                    val info = t.networkInfo
                    //Load data
                    var formattedSpeed: String? = null

                    val manager = fragment.wifiManager

                    val detailedState = info.detailedState //Get detailed state
                    val detailedStateName = detailedStateLabel(detailedState)
                    if (detailedStateName != null) {
                        // As in updateNetworkState, a missing label leaves the old state text in
                        // place.
                        fragment.holder.stateText.setText(detailedStateName)
                    }

                    when (info.detailedState) {
                        NetworkInfo.DetailedState.CONNECTING, NetworkInfo.DetailedState.CONNECTED, NetworkInfo.DetailedState.DISCONNECTING -> {
                            // With no connection info, no view and not bssid change, so the views
                            // keep their earlier values.
                            val connectionInfo = manager.connectionInfo
                            val dhcpInfo: DhcpInfo?
                            if (connectionInfo != null) {
                                //Load data
                                dhcpInfo = manager.dhcpInfo //Load DHCP info

                                fragment.bssid = connectionInfo.bssid
                                //Format details
                                formattedSpeed = connectionInfo.linkSpeed.toString() + "Mbps"

                                val holder = fragment.holder

                                holder.ssidText.text = connectionInfo.ssid
                                holder.bssidText.text = connectionInfo.bssid
                                holder.macText.text = connectionInfo.macAddress
                                holder.linkSpeedText.text = formattedSpeed

                                fragment.updateVendorName()

                                // Without DHCP info, lease, addresses and DNS views keep their old
                                // text and macText keeps the address set just above.
                                if (dhcpInfo != null) {
                                    // A lease of 86400 is shown as "86400" followed by the seconds
                                    // string.
                                    holder.leaseText.text = dhcpInfo.leaseDuration.toString() +
                                            fragment.getString(R.string.seconds)

                                    holder.ipText.text = intToIpString(dhcpInfo.ipAddress)
                                    holder.gatewayText.text = intToIpString(dhcpInfo.gateway)
                                    holder.netmaskText.text = intToIpString(dhcpInfo.netmask)
                                    holder.dns1Text.text = intToIpString(dhcpInfo.dns1)
                                    holder.dns2Text.text = intToIpString(dhcpInfo.dns2)

                                    //Try to read MAC address using legacy method
                                    val ipAddress = dhcpInfo.ipAddress
                                    var macAddr: String? = connectionInfo.macAddress
                                    // When the manager reports this fixed address, the code looks
                                    // up the network interface that holds the DHCP IP address and
                                    // reads its hardware address.
                                    if ("02:00:00:00:00:00" == macAddr) {
                                        var hexString: String? = null
                                        try {
                                            val addr = intToInetAddress(ipAddress)
                                            if (addr != null) {
                                                val network = NetworkInterface.getByInetAddress(addr)
                                                if (network != null) {
                                                    val mac = network.hardwareAddress
                                                    if (mac != null) {

                                                        val buf = StringBuilder()
                                                        // Each byte becomes two hex digits and a colon; the
                                                        // formatter treats negative bytes as unsigned, so
                                                        // bytes 0x3c and -1 give "3c:ff:".
                                                        for (aMac in mac)
                                                            buf.append(String.format("%02x:", aMac))

                                                        // Drops the last colon, turning "3c:ff:" into
                                                        // "3c:ff"; an empty hardware address gives an empty
                                                        // string.
                                                        if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)
                                                        hexString = buf.toString()
                                                    }
                                                }
                                            }
                                        } catch (ex: Exception) {
                                            //MAC address stays unknown
                                        }

                                        // If any step fails or finds nothing, hexString is still
                                        // null, so the MAC view shows its default text.
                                        macAddr = hexString
                                    }


                                    // Replaces the MAC text set earlier, so the address read from
                                    // the interface wins when one was found.
                                    setTextOrDefault(holder.macText, macAddr)
                                }
                            }
                        }
                        NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.DetailedState.FAILED -> {
                            // Resetting bssid first makes the vendor lookup below show its default
                            // text.
                            fragment.bssid = null
                            fragment.clearDetails()
                        }
                        else -> {
                        }
                    }
                    // Runs for every Connected state, so the vendor text also refreshes when the
                    // detailed state is none of those handled above.
                    fragment.updateVendorName()
                }
                else -> fragment.clearDetails()
            }
        }
    }

}
