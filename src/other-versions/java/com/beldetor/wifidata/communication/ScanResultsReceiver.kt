/*
 * On each intent for h.a.x.i.a.v(SCAN_RESULTS_AVAILABLE_ACTION), the handler passes
 * model.scanResults.c the results of scanner.wifiManager. It passes an empty list instead when
 * a.a(context, ACCESS_COARSE_LOCATION) is not PERMISSION_GRANTED or when neither the GPS nor the
 * network provider is on.
 */
package com.beldetor.wifidata.communication

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager

import d.i.e.a

import app.wifi.core.model.WifiModel
import app.wifi.core.model.WifiScanSource

import java.util.ArrayList

import com.beldetor.wifidata.communication.ScanResultsReceiver.ScanResultsHandler

class ScanResultsReceiver(
    context: Context,
    model: WifiModel,
    scanner: WifiScanSource
) : ReceiverHelper(
    context,
    h.a.x.i.a.v(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
    ScanResultsHandler(scanner, model)
) {

    private class ScanResultsHandler(private val scanner: WifiScanSource, private val model: WifiModel) : (Intent) -> Unit {
        override fun invoke(intent: Intent) {
            // scan results are only read with location permission and an enabled location provider
            val withLocation = a.a(scanner.context,
                ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && (scanner.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
                var gpsEnabled = false
                var netEnabled = false
                try {
                    gpsEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER)
                    netEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                } catch (ignored: Exception) {
                    // a failing provider query counts as disabled
                }
                // Either provider is enough; an exception from the GPS query also skips the
                // network query.
                gpsEnabled || netEnabled
            }

            // A null list from wifiManager also becomes an empty ArrayList, so c always receives a
            // list. For example, it receives an empty list when permission is granted but both
            // providers are off.
            model.scanResults.c(if (withLocation) scanner.wifiManager.scanResults ?: ArrayList() else ArrayList())
        }
    }
}
