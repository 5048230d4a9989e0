/*
 * Tracks whether any location provider is on. ReceiverHelper gets a.v(PROVIDERS_CHANGED_ACTION)
 * and a ProviderChangeHandler. Both the handler and f(owner) query the GPS and network providers
 * and pass the result to model.providerEnabled.c.
 */
package com.beldetor.wifidata.communication

import android.content.Context
import android.content.Intent
import android.location.LocationManager

import androidx.lifecycle.LifecycleOwner

import app.wifi.core.model.WifiModel

import h.a.x.i.a

import com.beldetor.wifidata.communication.LocationProviderStateReceiver.ProviderChangeHandler

class LocationProviderStateReceiver(
    private val context: Context,
    private val model: WifiModel
) : ReceiverHelper(
    context,
    a.v(LocationManager.PROVIDERS_CHANGED_ACTION),
    ProviderChangeHandler(model, context)
) {

    override fun f(owner: LifecycleOwner) {
        super.f(owner)
        // After super.f, the state is queried once directly, so it does not wait for the next
        // provider-change intent.
        model.providerEnabled.c((context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
            var gpsEnabled = false
            var netEnabled = false
            try {
                gpsEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER)
                netEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ignored: Exception) {
                // a failing provider query counts as disabled
            }
            // This is true if either provider is on, for example GPS off and network on. If the
            // GPS query throws, the network query is skipped and the result is false.
            gpsEnabled || netEnabled
        })
    }

    private class ProviderChangeHandler(private val model: WifiModel, private val context: Context) :
        (Intent) -> Unit {

        /**
         * The intent's contents are not read; each broadcast starts a fresh query of both
         * providers.
         */
        override fun invoke(intent: Intent) {
            model.providerEnabled.c((context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
                var gpsEnabled = false
                var netEnabled = false
                try {
                    gpsEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER)
                    netEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                } catch (ignored: Exception) {
                    // a failing provider query counts as disabled
                }
                gpsEnabled || netEnabled
            })
        }
    }
}
