/*
 * Draws a channel graph of nearby networks beside a collapsible network list, where tapping a
 * network toggles a highlight for it. onAttach takes the repository and preferences from the app
 * component before any view exists. While the fragment is resumed, a repository subscription
 * passes each emission's second value to both the list adapter and the graph, and onPause clears
 * it. Between onStart and onStop a Timer runs ScanTimerTask against the graph, and any earlier
 * timer is cancelled first so only one runs. The menu's two checkable items follow the boolean
 * preferences "showNetList" and "showOnlySelected".
 */
package com.beldetor.wifidata.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.di.AppComponent
import com.app.wifi.NetInfoItem
import com.app.wifi.graph.ChannelsGraphView
import com.app.wifi.graph.ScanTimerTask
import com.app.wifi.ui.GraphViewHolder
import com.app.wifi.ui.SignalNetworksAdapter
import com.app.wifi.ui.ViewPreferences
import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp
import e.c.b.b.f.a.va1
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Timer

class SignalGraphFragment : LocationNeedFragment() {

    private lateinit var holder: GraphViewHolder
    private lateinit var channelsView: ChannelsGraphView
    private lateinit var preferences: ViewPreferences
    private lateinit var networksAdapter: SignalNetworksAdapter
    /**
     * Holds the subscription added in onResume. clear() disposes it but keeps the container usable
     * for the next onResume.
     */
    private val disposables4: CompositeDisposable = CompositeDisposable()

    /**
     * BSSID of the highlighted network, or null. It is pushed into the adapter on every click and
     * every data update.
     */
    private var selectedBssid: String? = null
    /**
     * Kept in memory only, so each new fragment starts with the list expanded.
     */
    private var netListVisible: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        @Suppress("DEPRECATION")
        val appComponent = (requireActivity().application as WifiApp).component as AppComponent
        // Assigned here so that it is ready before onResume subscribes to it.
        this.repository = appComponent.repository.get()
        this.preferences = ViewPreferences(appComponent.mainPreferences.get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_graph, container, false)
        holder = GraphViewHolder(view)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_graph, menu)
        // onPrepareOptionsMenu runs this again, so the check marks follow later toggles.
        updateMenuChecks(menu)
    }

    private fun updateMenuChecks(menu: Menu) {
        menu.findItem(R.id.action_show_net_list).apply { isChecked = preferences.showNetList() }
        menu.findItem(R.id.action_show_only_selected_net).apply { isChecked = preferences.showOnlySelected() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_show_net_list -> {
                // Writes the negated value and then passes preferences.showNetList() on, so the
                // view and the check mark both follow what is stored.
                val showNetList = !preferences.showNetList()
                preferences.prefs.edit { putBoolean("showNetList", showNetList) }
                va1.D0(holder.panel, preferences.showNetList())
                true
            }
            R.id.action_show_only_selected_net -> {
                val showOnlySelected = !preferences.showOnlySelected()
                preferences.prefs.edit { putBoolean("showOnlySelected", showOnlySelected) }
                channelsView.setDrawOnlySelected(preferences.showOnlySelected())
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        updateMenuChecks(menu)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        val primaryColor = va1.J(context, R.attr.colorOnSurface, 0, 2)
        // The graph is built in code and inserted into the chart container further below, with its
        // scale paint set to primaryColor.
        channelsView = ChannelsGraphView(requireActivity()).also {
            it.setScalePaintColor(primaryColor)
        }
        // Drawable alpha runs from 0 to 255, so 200 leaves the panel background partly
        // see-through.
        holder.panel.background.alpha = 200
        updateToggleButton()
        holder.toggleButton.setOnClickListener {
            netListVisible = !netListVisible
            updateToggleButton()
        }

        networksAdapter = SignalNetworksAdapter(context) { item ->
            val sBssid = item.scanResult.BSSID
            // Tapping the selected network again clears the selection and resets selectionTime to
            // -1. Tapping any other network moves the selection to it. In both cases the adapter
            // is then rebound with the new value.
            if (sBssid == selectedBssid) {
                // unselect
                selectedBssid = null
                channelsView.apply {
                    hasSelection = false
                    selectionTime = -1L
                    postInvalidate()
                }
            } else {
                // select
                selectedBssid = sBssid
                channelsView.setSelectedBssid(sBssid)
            }
            networksAdapter.selectedBssid = selectedBssid
            networksAdapter.notifyDataSetChanged()
        }
        holder.networksList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = networksAdapter
        }
        val defaultMargin = resources.getDimensionPixelSize(R.dimen.signal_graph_view_margin)
        val viewLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT).apply {
            setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin)
        }
        // Index 0 makes FrameLayout draw the graph first, so the container's other children appear
        // over it.
        holder.chartContainer.addView(channelsView, 0, viewLp)

        // Applies the saved preferences to the newly created graph and panel.
        channelsView.setDrawOnlySelected(preferences.showOnlySelected())
        va1.D0(holder.panel, preferences.showNetList())
    }

    private fun updateToggleButton() {
        with(holder.toggleButton) {
            // Produces a label such as the up-arrow string, a space and the list title while the
            // list is expanded.
            text = StringBuilder().append(
                    getString(if (netListVisible) R.string.arrow_up_icon else R.string.arrow_down_icon))
                    .append(' ')
                    .append(getString(R.string.nets_list))
                    .toString()
        }
        va1.C0(holder.listContainer, netListVisible)
    }

    override fun onStart() {
        super.onStart()
        // Cancels a leftover timer so that a repeated onStart never leaves two timers ticking.
        channelsView.scanTimer?.let {
            it.cancel()
            channelsView.scanTimer = null
        }
        Timer().let {
            channelsView.scanTimer = it
            // java.util.Timer runs the task on its own background thread, not on the main thread.
            it.scheduleAtFixedRate(ScanTimerTask(channelsView), channelsView.timerDelay,
                    channelsView.timerPeriod)
        }
    }

    override fun onResume() {
        super.onResume()
        // The error handler is empty, so after an error no further updates arrive until the next
        // onResume subscribes again.
        disposables4.add(repository.networksByBssid().subscribe({
            val networks = it.second
            updateNetworks(networks)
        }, {}))
    }

    private fun updateNetworks(listData: HashMap<String, NetInfoItem>) {
        // Copies the map's values into a new list, and that same list is given to both the adapter
        // and the graph.
        val list = ArrayList(listData.values)
        // INVISIBLE hides the placeholder but keeps its space in the layout.
        list.isNotEmpty().let { if (it) holder.placeholder.visibility = View.INVISIBLE else holder.placeholder.visibility = View.VISIBLE }
        networksAdapter.also {
            it.selectedBssid = selectedBssid
            it.notifyDataSetChanged()
            it.items = list
        }
        channelsView.setResultsList(list)
    }

    override fun onStop() {
        super.onStop()
        // Stops the ticks while the fragment is not visible. onStart creates a new Timer.
        channelsView.scanTimer?.let {
            it.cancel()
            channelsView.scanTimer = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the add in onResume, so each resume holds exactly one subscription.
        disposables4.clear()
    }

    override fun refreshLocationState() {}

}
