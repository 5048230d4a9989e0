/*
 * Shows the latest Wi-Fi scan results as a sortable list, with a count of visible networks and a
 * message that appears only when there are none. onCreateView only looks up the views, and
 * onActivityCreated then builds the adapter, the sort spinner and the layout manager, so
 * onScanResults needs both to have run before the lateinit fields can be used. The chosen sort
 * index is saved through SortPreferences and passed straight to the adapter. Tapping a row opens a
 * details dialog under the tag "detailsDialog", and each new scan looks up that same tag to
 * refresh the dialog.
 */
package com.beldetor.wifidata.fragments

import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.wifi.widget.SimpleItemSelectedListener
import com.beldetor.fonts.FontManager
import com.beldetor.wifidata.App
import com.beldetor.wifidata.R
import com.beldetor.wifidata.ScanListener
import com.beldetor.wifidata.adapter.ScanResultAdapter
import com.beldetor.wifidata.ui.SortPreferences
import com.beldetor.wifidata.ui.dialogs.NetDetailsDialog
import com.google.android.gms.analytics.HitBuilders
import kotlin.math.ceil

class NetListFragment : LocationNeedFragment(), ScanListener {

    private lateinit var networksInfo: TextView
    private lateinit var noOfNetsText: TextView
    private lateinit var mRecycler: RecyclerView
    private lateinit var sortSpinner: Spinner
    private lateinit var wifiListAdapter: ScanResultAdapter

    private var scanResults: List<ScanResult>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_netlist, container, false)
        mRecycler = view.findViewById(R.id.net_list)
        mRecycler.setHasFixedSize(true)
        networksInfo = view.findViewById(R.id.net_info)
        sortSpinner = view.findViewById(R.id.spinner_sort)
        noOfNetsText = view.findViewById(R.id.text_no_of_networks)
        return view
    }

    override fun refreshLocationState() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        val initialSortOption = SortPreferences.getSortOption(context)
        // The click lambda receives the tapped item as it. It logs a "details" event through the
        // App's tracker and then shows the dialog under "detailsDialog", the tag that
        // onScanResults searches for. Changing either tag alone stops the dialog from being
        // refreshed.
        wifiListAdapter = ScanResultAdapter(context, mutableListOf(), initialSortOption) {
            (requireActivity().application as App).tracker
                    .send(HitBuilders.EventBuilder("NetListFragment", "details").build())
            NetDetailsDialog.newInstance(it).show(parentFragmentManager, "detailsDialog")
        }
        networksInfo.typeface = FontManager.getInstance().regularTypeface

        sortSpinner.adapter = ArrayAdapter.createFromResource(context, R.array.sort_options,
                R.layout.spinner_header_item)
                .apply { setDropDownViewResource(R.layout.simple_spinner_dropdown_item) }
        // Spinner positions and the adapter's sort modes are the same index, both here and in
        // the listener below.
        sortSpinner.setSelection(initialSortOption, true)

        sortSpinner.onItemSelectedListener = object : SimpleItemSelectedListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Saves the choice first, so a recreated fragment reads it back as
                // initialSortOption.
                SortPreferences.setSortOption(context, position)
                // The adapter re-sorts its current items under the new mode without waiting for
                // the next scan.
                wifiListAdapter.setSortMode(position)
            }
        }

        mRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecycler.adapter = wifiListAdapter

        // Size the recycled view pool for twice the number of rows that fit on screen
        if (ViewCompat.isLaidOut(mRecycler) && !mRecycler.isLayoutRequested) {
            val toShow = mRecycler.height / context.resources.getDimension(R.dimen.net_standard_width)
            mRecycler.recycledViewPool.setMaxRecycledViews(0, ceil(toShow).toInt()
                    .times(2)
                    .coerceAtLeast(5))
        } else {
            // Before the first layout, the listener waits for it and removes itself, so the pool
            // is sized once.
            mRecycler.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    // Runs later than onActivityCreated, so it fetches the context again instead
                    // of using the captured one.
                    val toShow = v.height / requireContext().resources.getDimension(R.dimen.net_standard_width)
                    mRecycler.recycledViewPool.setMaxRecycledViews(
                            0, ceil(toShow).toInt().times(2).coerceAtLeast(5))
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each scan replaces the list, and refreshes the details dialog while it is shown.
     */
    override fun onScanResults(scanResults: List<ScanResult>) {
        this.scanResults = scanResults
        // Inside this block, this is the network count. It selects the plural form and shows the
        // empty-list message only when the count is 0.
        with(scanResults.size) {
            val fmt = resources.getQuantityString(R.plurals.visible_nets, this, this)
            noOfNetsText.text = fmt
            networksInfo.isVisible = this == 0
        }
        // A copy, as the adapter sorts the list it holds.
        wifiListAdapter.updateResults(scanResults.toMutableList())
        (parentFragmentManager.findFragmentByTag("detailsDialog") as? NetDetailsDialog)
                ?.updateFromScan(scanResults)
    }

}
