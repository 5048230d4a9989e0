package com.beldetor.wifidata.fragments

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner

import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp

import e.c.b.b.f.a.va1
import app.wifi.di.AppComponent
import app.wifi.core.prefs.AppPreferences
import app.wifi.core.listeners.SimpleItemSelectedListener
import app.wifi.core.views.Channels24GhzView
import app.wifi.core.views.Channels5GhzView

import h.a.x.c.a

import java.util.ArrayList
import java.util.HashMap

/**
 * Shows one of two channel views, 2.4 GHz or 5 GHz, as picked in the spinner. Both are fed from
 * repository data while the subscription made in j0 is live.
 */
class ChannelsFragment : LocationNeedFragment() {

    private lateinit var mSpinner: Spinner

    private lateinit var channelsView5ghz: Channels5GhzView

    private lateinit var channelsView24ghz: Channels24GhzView

    private lateinit var mChannelsLayout: FrameLayout

    private val disposables2 = a()

    private lateinit var preferences: AppPreferences

    override fun N(savedInstanceState: Bundle?) {
        super.N(savedInstanceState)
        y0(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_channels, container, false)

        mChannelsLayout = view.findViewById(R.id.channels_layout)
        mSpinner = view.findViewById(R.id.spinner)

        return view

    }

    override fun H(savedInstanceState: Bundle?) {
        super.H(savedInstanceState)

        channelsView24ghz = Channels24GhzView(requireContext())
        channelsView5ghz = Channels5GhzView(requireContext())

        val textColor = va1.J(requireContext(), R.attr.colorOnSurface, 0, 2)
        channelsView24ghz.setScalePaintColor(textColor)
        channelsView5ghz.setScalePaintColor(textColor)

        val channels = requireContext().resources.getStringArray(R.array.frequency_channels)
        with(ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            channels
        )) {
            setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            mSpinner.adapter = this
        }
        mSpinner.onItemSelectedListener = onItemSelectedListener

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Both views go in at index 0, so the 2.4 GHz view ends up first and the 5 GHz view is
        // drawn above it. Only the spinner choice decides which one shows.
        mChannelsLayout.addView(channelsView5ghz, 0, layoutParams)
        mChannelsLayout.addView(channelsView24ghz, 0, layoutParams)
        // preferences is assigned in onAttach, which runs before any view is created.
        setShowNetNames(preferences.showNetNames)
    }

    override fun refreshLocationState() {
    }

    /**
     * Repository and preferences are set here so they exist before any view or menu callback reads
     * them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        requireActivity().run {
            with((application as WifiApp).component as AppComponent) {
                this@ChannelsFragment.repository = repositoryProvider.get()
                this@ChannelsFragment.preferences = AppPreferences(preferencesProvider.get())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_channels, menu)
        updateMenuCheckState(menu)
    }

    override fun e0(menu: Menu) {
        updateMenuCheckState(menu)
    }

    override fun a0(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_show_net_names -> {
                preferences.run {
                    val showNames = !showNetNames
                    // Flips the stored flag. apply() makes the new value visible in memory at once
                    // and writes it to disk later.
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("showNetNames", showNames)
                    editor.apply()
                    setShowNetNames(showNetNames)
                }
                true
            }
            else -> false
        }
    }

    private fun updateMenuCheckState(menu: Menu) {
        // The check mark mirrors the stored flag. It is refreshed when the menu is created and
        // again in e0.
        menu.findItem(R.id.action_show_net_names).isChecked = preferences.showNetNames
    }

    private fun setShowNetNames(showNetNames: Boolean) {
        channelsView5ghz.setShowNetNames(showNetNames)
        channelsView24ghz.setShowNetNames(showNetNames)
    }

    override fun j0() {
        super.j0()

        // Any error from the data stream is discarded by NoOpErrorConsumer, so the views simply
        // keep their last data.
        disposables2.c(repository.getWiFiData()
            .e(
                { (scanResults, associatedNetworks) ->
                    updateChannelViews(this, scanResults, associatedNetworks)
                },
                NoOpErrorConsumer.instance,
                h.a.x.f.b.a.b
            ))
    }

    override fun T() {
        super.T()
    }

    override fun k0() {
        super.k0()
        disposables2.d()
    }

    private val onItemSelectedListener: AdapterView.OnItemSelectedListener = object : SimpleItemSelectedListener() {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // item 0 selects the 2.4 GHz view
            if (position == 0) {
                va1.B0(channelsView24ghz)
                va1.y0(channelsView5ghz)
            } else {
                va1.y0(channelsView24ghz)
                va1.B0(channelsView5ghz)
            }
        }
    }

    companion object {
        /**
         * Replaces the data of both views on each emission. The whole list is split again every
         * time, not merged.
         */
        fun updateChannelViews(
            fragment: ChannelsFragment,
            scanResults: List<ScanResult>,
            associatedNetworks: HashMap<*, *>
        ) {
            val results24 = ArrayList<ScanResult>()
            val results5 = ArrayList<ScanResult>()
            // Results with va1.F of 4000 or more go to the 5 GHz view, the rest to 2.4 GHz. For
            // example, 5180 goes to results5 and 2412 to results24.
            scanResults.forEach { result -> if (va1.F(result) >= 4000) results5.add(result) else results24.add(result) }
            fragment.channelsView5ghz.run {
                this.associatedNetworks = associatedNetworks
                // Cleared on each update so networks from earlier scans do not linger.
                scanResultsByRange.clear()
                for (result in results5) {
                    // A value not found in channelFrequencies gives -1, so that result is left out
                    // of the 5 GHz view.
                    val channelIndex = channelFrequencies.indexOf(va1.F(result))
                    if (channelIndex >= 0) {
                        // channels from index 18 on belong to the second range
                        val range = if (channelIndex >= 18) 1 else 0
                        // Each range's list is created on first use.
                        var rangeResults = scanResultsByRange.get(range)
                        if (rangeResults == null) {
                            rangeResults = ArrayList()
                            scanResultsByRange.put(range, rangeResults)
                        }
                        rangeResults.add(result)
                    }
                }
                // postInvalidate may be called from any thread and schedules a redraw with the new
                // data.
                postInvalidate()
            }
            fragment.channelsView24ghz.run {
                this.associatedNetworks = associatedNetworks
                // The 2.4 GHz view gets its whole list replaced, with no split into ranges.
                this.scanResults = results24
                postInvalidate()
            }
        }
    }
}
