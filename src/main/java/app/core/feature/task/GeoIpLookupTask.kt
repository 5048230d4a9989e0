/*
 * Fetches the external address and place from a JSON web service as one blocking call meant for a
 * background task. loadData makes one GET, treats any non-200 status or a body carrying an error
 * flag as a ServerProblemException, and otherwise parses the same body into GeoIpResponse3.
 */
package app.core.feature.task

import android.preference.PreferenceManager
import com.beldetor.task.BackgroundTask
import com.beldetor.task.TaskListener
import com.beldetor.wifidata.App
import com.beldetor.wifidata.R
import com.beldetor.wifidata.model.GeoIpResponse3
import com.beldetor.wifidata.tasks.ServerProblemException
import com.squareup.moshi.Moshi
import java.net.HttpURLConnection
import java.net.URL

/**
 * Looks up this device's external address and its place. The service's address is the
 * "geoip_url" setting, R.string.geoip_url unless set.
 */
class GeoIpLookupTask(listener: TaskListener<GeoIpResponse3, Exception>) :
        BackgroundTask<Void, Void, GeoIpResponse3>(listener) {

    override fun loadData(): GeoIpResponse3? {
        val context = App.getAppContext()
        val url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("geoip_url", null) ?: context.getString(R.string.geoip_url)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Both limits are 10000 ms; a slow connect or a stalled read throws
            // SocketTimeoutException out of loadData.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            // Reading responseCode sends the request; any status but 200, even another 2xx, is a
            // failure.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw ServerProblemException("HTTP ${connection.responseCode}")
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val moshi = Moshi.Builder().build()
            // The service answers an error as {"error": true, "reason": "..."}.
            val fields = moshi.adapter(Map::class.java).fromJson(body)
            // The body is parsed twice, first as a plain map only to look for "error" set to true;
            // if the flag is absent, false or the map is null, parsing goes on to the typed form.
            if (fields?.get("error") == true) {
                throw ServerProblemException(fields["reason"]?.toString() ?: "error")
            }
            return moshi.adapter(GeoIpResponse3::class.java).fromJson(body)
        } finally {
            // Runs on every path, the thrown errors included, so the connection is always
            // released.
            connection.disconnect()
        }
    }
}
