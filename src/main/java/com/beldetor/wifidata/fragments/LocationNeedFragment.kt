package com.beldetor.wifidata.fragments

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp

import app.core.di.AppComponent
import app.core.feature.data.GeoIpRepository
import app.core.feature.ui.LocationClickListener

import e.c.b.b.f.a.va1

import h.a.x.c.a
import h.a.x.g.h

/**
 * Subclass layouts must contain refreshInfoLayout and turn_on_location. requireView throws if
 * onCreateView returned no view.
 */
abstract class LocationNeedFragment : Fragment() {

    private lateinit var repository: GeoIpRepository
    protected lateinit var locationDisabledOverlay : View
    protected lateinit var enableLocationButton: View
    /**
     * This is shared with subclasses so their subscriptions follow the same onStart/onStop cycle.
     */
    protected val disposables = a()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = requireView()
        locationDisabledOverlay = root.findViewById(R.id.refreshInfoLayout)

        val settings = requireContext()
        val drawable = va1.J(settings, android.R.attr.colorBackground, 0, 2)
        locationDisabledOverlay.background = ColorDrawable(d.i.f.a.c(drawable, 96))

        enableLocationButton = root.findViewById(R.id.turn_on_location)
        enableLocationButton.setOnClickListener(LocationClickListener(
                this
        ))
    }

    /**
     * The repository is resolved on attach so it is set before onStart subscribes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (requireActivity().application as WifiApp).appComponent()
        repository = (appComponent as AppComponent).repositoryProvider.get()
    }

    override fun onStart() {
        super.onStart()
        disposables.c(repository.locationEnabled().h {
                // The overlay state is driven by the negated location-enabled flag.
                va1.C0(locationDisabledOverlay, !it)
        })
    }

    /**
     * Calling this before onAttach throws, because the lateinit field is still unset.
     */
    protected fun getRepository() = repository

    override fun onStop() {
        super.onStop()
        disposables.d()
    }
}
