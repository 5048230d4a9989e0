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

import androidx.fragment.app.Fragment

import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp
import com.beldetor.wifidata.fragments.dialogs.CopyExternalDialogFragment
import com.beldetor.wifidata.model.GeoIpResponse3

import app.core.di.AppComponent
import app.core.feature.data.ConnectionState
import app.core.feature.data.GeoIpRepository
import app.core.feature.task.GeoIpLookupTask
import app.core.feature.ui.ExternalInfoHolder
import app.core.feature.ui.listener.CopyableSelectionListener
import app.core.util.callback.ResultCallback

import e.c.b.b.f.a.va1

import h.a.x.c.a

class GeoIpFragment : Fragment(), CopyableSelectionListener {
    private var wifiConnected = false
    private var mobileConnected = false
    private lateinit var repository: GeoIpRepository
    private var response : GeoIpResponse3? = null
    private lateinit var holder: ExternalInfoHolder
    private val disposables = a()
    private var connected = false

    /**
     * A lookup starts only when a transport becomes connected, not on repeated connected events
     * for it. Switching transports clears the other flag, so it starts a new lookup. Other network
     * types are ignored and leave every flag untouched.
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
                    // Returning here skips showDisconnected for a connected network.
                    return
                } else {
                    // Only this transport's flag is cleared. showDisconnected acts only if the
                    // other flag is also false.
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
                // Unknown types must not reach showDisconnected, which would wipe data shown for
                // an active transport.
                return
            }
        }

        showDisconnected()
    }

    /**
     * Handles GeoIpLookupTask results. onSuccess caches the data so refresh and state saving can
     * reuse it without a new lookup.
     */
    private val callback = object: ResultCallback<GeoIpResponse3, Exception> {
        override fun onStart() {
            va1.X(holder.progressBar, holder.detailsLayout, holder.refreshButton,
                    holder.errorView)
            va1.G0(holder.offlineView, holder.root)
        }

        override fun onSuccess(data: GeoIpResponse3) {
            this@GeoIpFragment.response = data
            va1.X(holder.offlineView, holder.root, holder.errorView, holder.progressBar,
                    holder.detailsLayout, holder.refreshButton)
            bindResponse(data)
        }

        override fun onError(e: Exception) {
            va1.G0(holder.detailsLayout, holder.refreshButton, holder.root, holder.errorView)
            va1.X(holder.progressBar, holder.offlineView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the cached response, so updateViews can bind it without a new lookup.
        if (savedInstanceState != null) {
            response = savedInstanceState.getParcelable(KEY_DATA)
        }

        val connectivityManager = requireActivity()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * The repository is resolved here so it is set before onStart subscribes. This assumes the
     * application is a WifiApp.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (requireActivity().application as WifiApp).appComponent()
        repository = (appComponent as AppComponent).repositoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val inflatedView =
                inflater.inflate(R.layout.fragment_external_info, container, false)

        // The holder must exist before onStart, because subscription callbacks and the lookup
        // callback touch its views.
        holder = ExternalInfoHolder(inflatedView as ViewGroup)

        // Refresh re-binds the cached response, or starts a lookup when none is cached.
        holder.refreshButton.setOnClickListener {
            updateViews()
        }

        val settings = requireContext()
        val drawable = va1.J(settings, android.R.attr.colorBackground, 0, 2)
        holder.root.background = ColorDrawable(d.i.f.a.c(drawable, 96))

        holder.root.layoutTransition.setAnimateParentHierarchy(false)

        return inflatedView
    }

    /**
     * There are three outcomes. If connected with a cached response, it is bound without network
     * access. If connected without one, a lookup starts. If disconnected, the cache and all detail
     * texts are cleared.
     */
    private fun updateViews() {
        if (connected) {
            val geoIpResponse3 = response
            if (geoIpResponse3 == null) {
                startLookup()
            } else {
                va1.X(holder.offlineView, holder.detailsLayout, holder.refreshButton, holder.root)
                bindResponse(geoIpResponse3)
            }
        } else {
            // Dropping the cache forces a fresh lookup on the next connection.
            response = null
            va1.w0(holder.organizationText, holder.asnText, holder.ipText, holder.continentText,
                    holder.countryCodeText, holder.countryNameText, holder.latitudeText,
                    holder.longitudeText, holder.regionText, holder.cityText)
            va1.G0(holder.progressBar, holder.root, holder.errorView)
            va1.X(holder.offlineView, holder.detailsLayout, holder.refreshButton)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_connection, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_copytoclipboard) {
            CopyExternalDialogFragment().show(parentFragmentManager, "copy_values_tag")
        }
        return false
    }

    /**
     * Each selected index points into both parallel arrays below, so valid indexes are 0..4. An
     * empty list copies an empty string. For example, [0, 2] gives "<external_ip label>: <ip
     * text>\n<external_city label>: <city text>\n".
     */
    override fun copySelectedToClipboard(selectedIndexes: List<Int>) {
        // The order must match textList entry for entry.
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

        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", builder.toString())
        clipboard.setPrimaryClip(clip)
        va1.F0(activity, getString(R.string.copied_to_clipboard))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_DATA, response)
    }

    /**
     * With null info, or when the lookup for the detailed state yields null, only the prefix is
     * shown.
     */
    private fun setStatusText(prefix: String, actualNetworkInfo: NetworkInfo?) {
        val statusTextBuilder = StringBuilder(prefix)

        actualNetworkInfo?.let {
            va1.Q(it.detailedState)?.let { resId ->
                statusTextBuilder.append(" - ")
                statusTextBuilder.append(getString(resId))
            }
        }
        holder.statusText.text = statusTextBuilder
    }

    /**
     * Subscriptions are added on every start and paired with onStop, so updates reach the views
     * only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        disposables.c(repository.connectionState()
                .e({ connectionState ->
                    if (connectionState is ConnectionState.Connected) {
                        handleNetworkInfo(connectionState.networkInfo)
                    } else {
                        // Only one flag is cleared here. showDisconnected does nothing while the
                        // other transport is still marked connected.
                        wifiConnected = false
                        showDisconnected()
                    }
                }, { }, h.a.x.f.b.a.b))

        disposables.c(repository.geoIpResult()
                .e({ connectionState ->
                    if (connectionState is ConnectionState.Connected) {
                        handleNetworkInfo(connectionState.networkInfo)
                    } else {
                        mobileConnected = false
                        showDisconnected()
                    }
                }, { }, h.a.x.f.b.a.b))
    }

    fun showDisconnected() {
        // Status is reset and data cleared only when no transport is marked connected.
        if (!mobileConnected && !wifiConnected) {
            connected = false
            wifiConnected = false
            mobileConnected = false
            setStatusText(getString(R.string.status_disconnected), null)
            updateViews()
        }
    }

    override fun onStop() {
        super.onStop()
        disposables.d()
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

    private fun startLookup() {
        // The cache is cleared first, so a state save during the lookup stores no stale result.
        response = null
        // The thread pool executor lets this lookup run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        GeoIpLookupTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    companion object {
        /**
         * This is the bundle key for the cached response across recreation.
         */
        private const val KEY_DATA = "key_data"
    }
}
