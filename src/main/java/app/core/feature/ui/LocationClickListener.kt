/*
 * A click handler that opens the system screen for turning location on or off, started from the
 * given fragment.
 */
package app.core.feature.ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment

/** Opens the system's location settings. */
class LocationClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
