/*
 * Shows where the device's public IP address is located for the current Wi-Fi or mobile
 * connection, and refreshes it as connectivity changes. handleNetworkInfo keeps three connection
 * flags and starts a GeoIpLookupTask only when a network type newly connects. It hands off to
 * showDisconnected when that type drops. The task's callback switches the holder's progress,
 * error, offline and details views and binds the result, which is kept in response and survives
 * instance-state saves. onCreateView must run before any of this, because every path touches the
 * lateinit holder.
 */
package com.beldetor.wifidata.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment

import com.beldetor.task.TaskListener
import com.beldetor.utils.ThemeUtils
import com.beldetor.utils.ViewUtils
import com.beldetor.wifidata.NetworkInfoListener
import com.beldetor.wifidata.R
import com.beldetor.wifidata.model.GeoIpResponse3
import com.beldetor.wifidata.ui.dialogs.CopySelectionListener
import com.beldetor.wifidata.ui.dialogs.ExternalInfoDialog
import com.shared.ui.view.text.utils.clearTexts
import com.shared.ui.view.text.utils.detailedStateLabel
import com.shared.ui.view.text.utils.showSnackbar

import app.core.feature.task.GeoIpLookupTask
import app.core.feature.ui.ExternalInfoHolder

class GeoIpFragment : Fragment(), NetworkInfoListener, CopySelectionListener {
    private var wifiConnected = false
    private var mobileConnected = false
    /**
     * Last lookup result. It is null before any result, while a lookup runs and after a
     * disconnect; updateViews shows it again instead of making a new request.
     */
    private var response : GeoIpResponse3? = null
    private lateinit var holder: ExternalInfoHolder
    /**
     * True while Wi-Fi or mobile is connected; updateViews uses it to choose between showing data
     * and showing the offline view.
     */
    private var connected = false

    /**
     * A connected info starts a lookup only if its type was not already marked connected, so
     * repeated reports for the same network do not restart it. Example: with Wi-Fi connected, a
     * connected mobile info finds mobileConnected false, so it starts a new lookup and clears
     * wifiConnected. A disconnected info clears only its own flag, and other types return with no
     * change.
     */
    fun handleNetworkInfo(actualNetworkInfo: NetworkInfo) {
        when (actualNetworkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> {
                if (actualNetworkInfo.isConnected) {
                    if (!wifiConnected) {
                        startLookup()
                    }
                    setStatusText(getString(R.string.type_wifi), actualNetworkInfo)
                    connected = true
                    wifiConnected = true
                    mobileConnected = false
                    // Returning here skips showDisconnected, which is reached only for a
                    // disconnected Wi-Fi or mobile info.
                    return
                } else {
                    wifiConnected = false
                }
            }
            ConnectivityManager.TYPE_MOBILE -> {
                if (actualNetworkInfo.isConnected) {
                    if (!mobileConnected) {
                        startLookup()
                    }
                    connected = true
                    wifiConnected = false
                    mobileConnected = true
                    setStatusText(getString(R.string.type_mobile), actualNetworkInfo)
                    return
                } else {
                    mobileConnected = false
                }
            }
            else -> {
                return
            }
        }

        showDisconnected()
    }

    /**
     * onStart shows the progress bar over the overlay root. onSuccess stores the data, hides the
     * whole overlay and fills the details. onError keeps the overlay up with the error view and
     * the refresh button, so the user can retry.
     */
    private val callback = object: TaskListener<GeoIpResponse3, Exception> {
        override fun onStart() {
            ViewUtils.hide(holder.refreshButton, holder.errorView, holder.offlineView)
            ViewUtils.show(holder.progressBar, holder.root)
        }

        override fun onSuccess(data: GeoIpResponse3) {
            this@GeoIpFragment.response = data
            ViewUtils.hide(holder.offlineView, holder.root, holder.errorView, holder.progressBar,
                    holder.refreshButton)
            ViewUtils.show(holder.detailsLayout)
            bindResponse(data)
        }

        override fun onError(e: Exception?) {
            ViewUtils.show(holder.refreshButton, holder.root, holder.errorView)
            ViewUtils.hide(holder.progressBar, holder.offlineView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            response = savedInstanceState.getParcelable(KEY_DATA)
        }

        // With no active network, or with another type active, all flags stay false until
        // onNetworkInfo reports a change.
        val connectivityManager = requireActivity()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = connectivityManager.activeNetworkInfo
        if (active != null && active.isConnected &&
                (active.type == ConnectivityManager.TYPE_WIFI || active.type == ConnectivityManager.TYPE_MOBILE)) {
            // Already connected: the restored response is shown without a new lookup, or a lookup
            // starts, and the same network's next connectivity change starts none.
            wifiConnected = active.type == ConnectivityManager.TYPE_WIFI
            // This negation is valid only because the condition above allows just the Wi-Fi and
            // mobile types.
            mobileConnected = !wifiConnected
            connected = true
            setStatusText(getString(if (wifiConnected) R.string.type_wifi else R.string.type_mobile), active)
            updateViews()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val inflatedView =
                inflater.inflate(R.layout.fragment_external_info, container, false)

        // The holder must exist before any update, because the updates and the lookup callback
        // touch its views.
        holder = ExternalInfoHolder(inflatedView as ViewGroup)

        // After an error, the response is null, so while connected this starts a new lookup.
        holder.refreshButton.setOnClickListener {
            updateViews()
        }

        val backgroundColor = ThemeUtils.getColorFromAttr(requireContext(), android.R.attr.colorBackground)
        // Alpha 96 of 255 makes the overlay about 38% opaque, so the content behind it stays
        // faintly visible.
        holder.root.background = ColorDrawable(ColorUtils.setAlphaComponent(backgroundColor, 96))

        // Keeps the overlay's show and hide transitions from also animating the containers around
        // the root.
        holder.root.layoutTransition.setAnimateParentHierarchy(false)

        return inflatedView
    }

    private fun updateViews() {
        if (connected) {
            val cachedResponse = response
            if (cachedResponse == null) {
                startLookup()
            } else {
                ViewUtils.hide(holder.offlineView, holder.refreshButton, holder.root)
                ViewUtils.show(holder.detailsLayout)
                bindResponse(cachedResponse)
            }
        } else {
            // Dropping the cached result means the next connection fetches fresh data rather than
            // showing the old network's location.
            response = null
            clearTexts(holder.organizationText, holder.asnText, holder.ipText, holder.continentText,
                    holder.countryCodeText, holder.countryNameText, holder.latitudeText,
                    holder.longitudeText, holder.regionText, holder.cityText)
            ViewUtils.hide(holder.progressBar, holder.errorView, holder.refreshButton)
            ViewUtils.show(holder.offlineView, holder.root)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_connection, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_copytoclipboard) {
            // Shown as a child, so the dialog finds this fragment as its listener.
            ExternalInfoDialog.newInstance().show(childFragmentManager, "copy_values_tag")
        }
        // Returning false even after showing the dialog lets the activity and other fragments
        // still see the item.
        return false
    }

    override fun onFieldsSelected(selectedIndexes: List<Int>) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", fieldsText(selectedIndexes))
        clipboard.setPrimaryClip(clip)
        showSnackbar(view, getString(R.string.copied_to_clipboard))
    }

    /** Every copyable field, as MainActivity shares this tab. */
    fun getShareText(): String = fieldsText(listOf(0, 1, 2, 3, 4))

    /**
     * The label ids and text views are parallel arrays, so each index picks a label and the text
     * now shown, and every index must be within 0..4. Example: [0, 2] gives "<IP label>:
     * <ip>\n<City label>: <city>\n". After a disconnect, the cleared views yield labels with empty
     * values.
     */
    private fun fieldsText(selectedIndexes: List<Int>): String {
        val stringList = intArrayOf(R.string.external_ip, R.string.external_country,
                R.string.external_city, R.string.external_latitude, R.string.external_longitude)

        val textList = arrayOf(holder.ipText, holder.countryNameText, holder.cityText,
                holder.latitudeText, holder.longitudeText)

        val definitions = stringList.map { resources.getString(it) }
        val builder = StringBuilder()
        for (pos in selectedIndexes) {
            val string = "${definitions[pos]}: ${textList[pos].text}\n"
            builder.append(string)
        }
        return builder.toString()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_DATA, response)
    }

    /**
     * A null info, as from showDisconnected, or a detailed state with no label gives the prefix
     * alone.
     */
    private fun setStatusText(prefix: String, actualNetworkInfo: NetworkInfo?) {
        val statusTextBuilder = StringBuilder(prefix)

        actualNetworkInfo?.let {
            detailedStateLabel(it.detailedState)?.let { resId ->
                statusTextBuilder.append(" - ")
                statusTextBuilder.append(getString(resId))
            }
        }
        holder.statusText.text = statusTextBuilder
    }

    /**
     * MainActivity hands on each connectivity change of a network type; an unknown type gives no
     * info and is ignored.
     */
    override fun onNetworkInfo(networkInfo: NetworkInfo?) {
        networkInfo?.let { handleNetworkInfo(it) }
    }

    /**
     * Acts only when neither type is still marked connected. Example: with Wi-Fi connected, a
     * mobile disconnect clears mobileConnected, but wifiConnected stays true, so the shown data is
     * kept.
     */
    fun showDisconnected() {
        if (!mobileConnected && !wifiConnected) {
            connected = false
            wifiConnected = false
            mobileConnected = false
            setStatusText(getString(R.string.status_disconnected), null)
            updateViews()
        }
    }

    private fun bindResponse(response: GeoIpResponse3) {
        holder.asnText.text = response.autonomousSystemNumber
        holder.organizationText.text = response.organizationName
        holder.ipText.text = response.ipAddress
        holder.continentText.text = response.continentCode
        holder.countryCodeText.text = response.countryCode
        holder.countryNameText.text = response.countryName
        holder.latitudeText.text = response.latitude.toString()
        holder.longitudeText.text = response.longitude.toString()
        holder.cityText.text = response.city
        holder.regionText.text = response.region
    }

    /**
     * Clearing response first means a state save during the lookup stores null, and a restore then
     * starts a fresh lookup. The thread-pool executor lets the task run in parallel with other
     * AsyncTasks instead of queuing behind them.
     */
    private fun startLookup() {
        response = null
        GeoIpLookupTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    companion object {
        private const val KEY_DATA = "key_data"
    }
}
