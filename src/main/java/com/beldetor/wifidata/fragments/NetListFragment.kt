package com.beldetor.wifidata.fragments

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.view.isLaidOut
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.analytics.tracking.core.TrackerEventBase
import com.analytics.tracking.core.trackers.EventTracker
import com.app.di.AppComponent
import com.app.resources.ResourceFactory
import com.app.wifi.list.SortOption
import com.app.wifi.list.WifiListAdapter
import com.app.wifi.tracking.events.TrackingEvent
import com.app.wifi.ui.SortPreferences
import com.app.wifi.ui.SpinnerHeaderAdapter
import com.app.wifi.widget.SimpleItemSelectedListener
import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp
import com.beldetor.wifidata.fragments.dialogs.DetailsDialogFragment
import e.c.b.b.f.a.va1
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlin.math.ceil

/**
 * Shows the latest Wi-Fi scan results as a list whose sort order is chosen in a spinner and kept
 * in preferences across launches.
 */
class NetListFragment : LocationNeedFragment() {

    private lateinit var networksInfo: TextView
    private lateinit var noOfNetsText: TextView
    private lateinit var mRecycler: RecyclerView
    private lateinit var sortSpinner: Spinner
    private lateinit var preferences: SortPreferences
    private lateinit var wifiListAdapter: WifiListAdapter
    private lateinit var tracker: EventTracker<String, TrackerEventBase<String, *>>

    private val disposables3: CompositeDisposable = CompositeDisposable()

    private var scanResults: List<ScanResult>? = null

    /**
     * Dependencies come from the application component here, so they are ready before any view
     * callback uses them; repository is the inherited field read in onResume.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        @Suppress("DEPRECATION")
        val appComponent = (requireActivity().application as WifiApp).component as AppComponent
        this.repository = appComponent.repository.get()
        this.preferences = SortPreferences(appComponent.mainPreferences.get())
        this.tracker = appComponent.tracker.get()
    }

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
        val initialSortOption = preferences.sortOption()
        // The adapter starts empty with the stored sort option. A row click records a tracking
        // event, then opens the details dialog with the clicked item under "args_netDetails".
        wifiListAdapter = WifiListAdapter(context, mutableListOf(), initialSortOption, {
            tracker.track(TrackingEvent())
            DetailsDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("args_netDetails", it)
                }
            }.show(parentFragmentManager, "detailsDialog")
        })
        networksInfo.typeface = ResourceFactory.getInstance().typeface

        sortSpinner.adapter = SpinnerHeaderAdapter(context, R.layout.spinner_header_item)
                .apply { setDropDownViewResource(R.layout.simple_spinner_dropdown_item) }
        // Spinner positions and SortOption.number are the same index, both here and in the
        // listener below.
        sortSpinner.setSelection(initialSortOption.number, true)

        sortSpinner.onItemSelectedListener = object : SimpleItemSelectedListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position with no matching option falls back to SortOption.DEFAULT rather than
                // failing.
                wifiListAdapter.sortOption = SortOption.values()
                        .find { it.number == position } ?: SortOption.DEFAULT
                preferences.prefs.edit {
                    putInt("sortOptionNumber", wifiListAdapter.sortOption.number)
                }
                // Passing a copy of the current items back to the adapter re-sorts them under the
                // new option without waiting for the next scan.
                wifiListAdapter.updateList(wifiListAdapter.items.toMutableList())
            }
        }

        mRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecycler.adapter = wifiListAdapter

        // Size the recycled view pool for twice the number of rows that fit on screen
        if (mRecycler.isLaidOut && !mRecycler.isLayoutRequested) {
            // getDimension returns pixels. Example: a height of 1200 px over 96 px rows gives
            // 12.5, ceil gives 13, doubled gives 26. A height of 0 gives 0, so the floor of 5
            // applies.
            val toShow = mRecycler.height / context.resources.getDimension(R.dimen.net_standard_width)
            mRecycler.recycledViewPool.setMaxRecycledViews(0, ceil(toShow).toInt()
                    .times(2)
                    .coerceAtLeast(5))
        } else {
            // Height is only known after layout. The listener removes itself, so the pool size is
            // set once.
            mRecycler.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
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

    override fun onResume() {
        super.onResume()
        // Updates arrive only while resumed because onPause clears the subscription. Errors are
        // dropped and end the stream until the next resume.
        disposables3.add(repository.scanResults().subscribeBy(
                onNext = {
                    scanResults = it
                    with(it.size) {
                        // The count selects both the plural form and the number shown.
                        val fmt = resources.getQuantityString(R.plurals.visible_nets, this, this)
                        noOfNetsText.text = fmt
                        va1.C0(networksInfo, this == 0)
                    }
                    wifiListAdapter.updateList(it)
                }, onError = {}))
    }

    override fun onPause() {
        super.onPause()
        disposables3.clear()
    }

}
