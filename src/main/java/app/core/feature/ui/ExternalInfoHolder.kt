/*
 * Finds every view of the External tab once, at construction, so the tab can switch between its
 * progress, error, offline and details states and fill the lookup fields without searching again.
 */
package app.core.feature.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldetor.wifidata.R

/**
 * The views of the External tab. root is the layer over the details that holds the progress, the
 * error and offline views and the refresh button.
 */
class ExternalInfoHolder(view: ViewGroup) {
    /**
     * Each lookup runs on the passed view's tree; since the properties are non-null, an id missing
     * there fails at construction.
     */
    val root: ViewGroup = view.findViewById(R.id.refreshInfoLayout)
    val detailsLayout: View = view.findViewById(R.id.details_layout)
    val progressBar: View = view.findViewById(R.id.progress_bar)
    val errorView: View = view.findViewById(R.id.error_view)
    val offlineView: View = view.findViewById(R.id.offline_view)
    val refreshButton: View = view.findViewById(R.id.refresh_button)
    val statusText: TextView = view.findViewById(R.id.text_status)
    /**
     * From here on, each text view holds one field of the lookup, from the address down to the
     * coordinates.
     */
    val ipText: TextView = view.findViewById(R.id.text_ip)
    val asnText: TextView = view.findViewById(R.id.text_asn)
    val organizationText: TextView = view.findViewById(R.id.text_organization)
    val continentText: TextView = view.findViewById(R.id.text_continent)
    val countryCodeText: TextView = view.findViewById(R.id.text_country_code)
    val countryNameText: TextView = view.findViewById(R.id.text_country_name)
    val regionText: TextView = view.findViewById(R.id.text_region)
    val cityText: TextView = view.findViewById(R.id.text_city)
    val latitudeText: TextView = view.findViewById(R.id.text_latitude)
    val longitudeText: TextView = view.findViewById(R.id.text_longitude)
}
