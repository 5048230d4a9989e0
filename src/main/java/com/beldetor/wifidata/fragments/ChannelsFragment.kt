/*
 * Splits each scan between a 2.4 GHz and a 5 GHz channel view stacked in one frame, and shows the
 * one picked in the spinner. onAttach creates the preferences, onCreateView finds the frame and
 * the spinner, and onActivityCreated builds both views. The views are lateinit, so
 * updateChannelViews may only run after onActivityCreated. The options menu flips the stored
 * showNetNames flag and passes it to both views.
 */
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

import com.beldetor.utils.ThemeUtils
import com.beldetor.utils.ViewUtils
import com.beldetor.wifidata.R
import com.beldetor.wifidata.ScanWithVendorsListener
import com.beldetor.wifidata.WifiEntry
import com.beldetor.wifidata.activities.AppPreferences
import com.beldetor.wifidata.utils.ChannelUtils
import com.beldetor.wifidata.views.ChannelsView5ghz
import com.beldetor.wifidata.views.ChannelsViewKt

import com.app.wifi.widget.SimpleItemSelectedListener

import java.util.ArrayList
import java.util.HashMap

/**
 * Shows one of two channel views, 2.4 GHz or 5 GHz, as picked in the spinner. Both are fed with
 * each scan that MainActivity hands on.
 */
class ChannelsFragment : LocationNeedFragment(), ScanWithVendorsListener {

    private lateinit var mSpinner: Spinner

    private lateinit var channelsView5ghz: ChannelsView5ghz

    private lateinit var channelsView24ghz: ChannelsViewKt

    private lateinit var mChannelsLayout: FrameLayout

    private lateinit var preferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_channels, container, false)

        mChannelsLayout = view.findViewById(R.id.channels_layout)
        mSpinner = view.findViewById(R.id.spinner)

        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only the 2.4 GHz view gets a channel list here; the 5 GHz view is built from the context
        // alone.
        channelsView24ghz = ChannelsViewKt(requireContext(), null)
        channelsView24ghz.setChannels(ChannelUtils.getChannels24())
        channelsView5ghz = ChannelsView5ghz(requireContext())

        // Both scales take the theme's colorOnSurface, so their text follows the current theme.
        val textColor = ThemeUtils.getColorFromAttr(requireContext(), R.attr.colorOnSurface)
        channelsView24ghz.setScalePaintColor(textColor)
        channelsView5ghz.setScalePaintColor(textColor)

        // The order of these entries matters: the listener maps position 0 to the 2.4 GHz view and
        // every other position to the 5 GHz view.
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
        // Each view is inserted at index 0, which leaves the 2.4 GHz view before the 5 GHz one in
        // child order; the spinner listener decides which of them is visible.
        mChannelsLayout.addView(channelsView5ghz, 0, layoutParams)
        mChannelsLayout.addView(channelsView24ghz, 0, layoutParams)
        // This needs the views built above and the preferences from onAttach, so it cannot move
        // earlier.
        setShowNetNames(preferences.showNetNames)
    }

    override fun refreshLocationState() {
    }

    /**
     * Preferences are set here so they exist before any view or menu callback reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        preferences = AppPreferences(context)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_channels, menu)
        updateMenuCheckState(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        updateMenuCheckState(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false for other items lets other handlers process them.
        return when (item.itemId) {
            R.id.action_show_net_names -> {
                preferences.run {
                    // The new value is the inverse of the stored one; apply writes it without
                    // blocking the UI thread.
                    val showNames = !showNetNames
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
        // again in onPrepareOptionsMenu.
        menu.findItem(R.id.action_show_net_names).isChecked = preferences.showNetNames
    }

    /**
     * Both views get the same flag, so switching bands in the spinner keeps the setting.
     */
    private fun setShowNetNames(showNetNames: Boolean) {
        channelsView5ghz.setShowNetNames(showNetNames)
        channelsView24ghz.setShowNetNames(showNetNames)
    }

    override fun onScanResults(scanResults: List<ScanResult>) {
    }

    /**
     * This callback, with its WifiEntry map keyed by String, is the one that feeds the channel
     * views.
     */
    override fun onScanResultsWithVendors(scanResults: List<ScanResult>, data: HashMap<String, WifiEntry>) {
        updateChannelViews(this, scanResults, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private val onItemSelectedListener: AdapterView.OnItemSelectedListener = object : SimpleItemSelectedListener() {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // item 0 selects the 2.4 GHz view
            if (position == 0) {
                ViewUtils.show(channelsView24ghz)
                ViewUtils.hide(channelsView5ghz)
            } else {
                ViewUtils.hide(channelsView24ghz)
                ViewUtils.show(channelsView5ghz)
            }
        }
    }

    companion object {
        /**
         * Reads the fragment's private views through the fragment passed in, so it must run only
         * after onActivityCreated. Each call hands both views new lists built from this scan
         * alone; an empty scan gives both views empty lists.
         */
        fun updateChannelViews(
            fragment: ChannelsFragment,
            scanResults: List<ScanResult>,
            associatedNetworks: HashMap<String, WifiEntry>
        ) {
            val results24 = ArrayList<ScanResult>()
            val results5 = ArrayList<ScanResult>()
            // Results with a frequency of 4000 MHz or more go to the 5 GHz view, the rest to
            // 2.4 GHz. For example, 5180 goes to results5 and 2412 to results24.
            scanResults.forEach { result -> if (result.frequency >= 4000) results5.add(result) else results24.add(result) }
            // The 5 GHz view sorts its results into its two rows and leaves out unknown channels.
            fragment.channelsView5ghz.setResultsList(results5, associatedNetworks)
            // postInvalidate schedules a redraw and, unlike invalidate, may be called off the UI
            // thread.
            fragment.channelsView24ghz.run {
                this.bssidInfo = associatedNetworks
                this.scanResults = results24
                postInvalidate()
            }
        }
    }
}
