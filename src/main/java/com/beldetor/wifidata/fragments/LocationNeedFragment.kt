/*
 * Provides a base for tabs that need location: it finds the overlay and the enable button in the
 * subclass's layout, tints the overlay and wires the button to a LocationClickListener. Each state
 * change shows or hides the overlay and then asks the subclass to refresh. The layout must contain
 * both ids, and onStateChanged must not arrive before onActivityCreated.
 */
package com.beldetor.wifidata.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.beldetor.utils.ThemeUtils
import com.beldetor.wifidata.R
import com.beldetor.wifidata.StateListener

import app.core.feature.ui.LocationClickListener

abstract class LocationNeedFragment : Fragment(), StateListener {

    protected lateinit var locationDisabledOverlay : View
    protected lateinit var enableLocationButton: View


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = requireView()
        locationDisabledOverlay = root.findViewById(R.id.refreshInfoLayout)

        val backgroundColor = ThemeUtils.getColorFromAttr(requireContext(), android.R.attr.colorBackground)
        locationDisabledOverlay.background = ColorDrawable(ColorUtils.setAlphaComponent(backgroundColor, 96))

        enableLocationButton = root.findViewById(R.id.turn_on_location)
        enableLocationButton.setOnClickListener(LocationClickListener(
                this
        ))
    }

    /**
     * The overlay is hidden while location is enabled, and refreshLocationState runs on every
     * change, whichever way it goes.
     */
    override fun onStateChanged(isEnabled: Boolean) {
        locationDisabledOverlay.isVisible = !isEnabled
        refreshLocationState()
    }

    /**
     * Lets a tab act on a change of the location state.
     */
    abstract fun refreshLocationState()
}
