/*
 * Shows a dialog with the details of one Wi-Fi scan result and keeps them current while the dialog
 * is started. onCreate takes the ScanResult from saved state or from the "args_netDetails"
 * argument, onCreateDialog inflates the layout, wraps it in NetDetailsHolder and binds it, and
 * onStart subscribes to the repository's scan results so that refreshScanResult rebinds on each
 * emission. onAttach fetches the dependencies, so they are set before onStart uses them. The scan
 * subscription and each vendor lookup share one CompositeDisposable, which onStop clears.
 */
package com.beldetor.wifidata.fragments.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.beldetor.di.AppComponent
import com.beldetor.wifidata.OuiManager
import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp
import com.beldetor.wifidata.model.ScanNetwork
import com.beldetor.wifidata.repository.GeoIpRepository
import com.beldetor.wifidata.utils.Bands
import e.c.b.b.f.a.va1
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.regex.Pattern

class DetailsDialogFragment : AppCompatDialogFragment() {

  internal lateinit var repository: GeoIpRepository
  internal lateinit var ouiManager: OuiManager

  companion object {
    /**
     * This is static, but it writes the fragment's private state through the instance it is given,
     * and it runs once per scan-list emission.
     */
    private fun refreshScanResult(
      fragment: DetailsDialogFragment,
      it: List<ScanResult>
    ) {
      // Networks are matched by BSSID. If the network is missing from the latest scan, the last
      // known details stay and only noSignal is set, which hides the signal level until a later
      // scan finds the network again.
      it.firstOrNull { result ->
        result.BSSID == fragment.netDetails.BSSID
      }?.let { sr ->
        fragment.netDetails = sr
        fragment.noSignal = false
      } ?: run {
        fragment.noSignal = true
      }
      fragment.bindDetails(fragment.netDetails)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Both casts throw if the application is not a WifiApp or its component is not an
    // AppComponent.
    requireActivity().application.let { application ->
      ((application as WifiApp).appComponent() as AppComponent).let { appComponent ->
        repository = appComponent.geoIpRepositoryProvider.get()
        ouiManager = appComponent.ouiManagerProvider.get()
      }
    }
  }

  /**
   * onCreate sets this before onCreateDialog reads it, and refreshScanResult replaces it with
   * newer scans of the same BSSID.
   */
  private lateinit var netDetails: ScanResult

  /**
   * This is saved in onSaveInstanceState, so a recreated dialog keeps the signal level hidden.
   */
  private var noSignal = false
  private lateinit var holder: NetDetailsHolder
  private val disposables = CompositeDisposable()
  /**
   * The match is non-greedy, so "[WPA2-PSK-CCMP][ESS]" gives two matches, "WPA2-PSK-CCMP" and
   * "ESS", rather than one match spanning both.
   */
  private val bracketPattern = Pattern.compile("\\[(.*?)\\]")

  /**
   * This runs from onCreateDialog and again on every scan refresh, so each step must overwrite
   * earlier output rather than add to it.
   */
  private fun bindDetails(netResult: ScanResult) {
    val band = Bands.frequencyToBand(va1.F(netResult))
    val security = ScanNetwork(netResult).securityNameRes(false)
    val center = va1.F(netResult)
    val width = va1.G(netResult)
    // The range is centred on the va1.F value: a center of 2437 and a width of 20 give 2427 to
    // 2447.
    val paddingVal = width / 2
    val low = center - paddingVal
    val high = center + paddingVal
    val mhz = getString(R.string.mhz)

    holder.ssid.text = netResult.SSID
    holder.bssid.text = netResult.BSSID

    holder.frequencyRange.text = "$band - ${va1.F(netResult)}$mhz"
    holder.widthRange.text = "$width$mhz [$low$mhz - $high$mhz]"
    // A null here is used when noSignal is set. The level comes from the netDetails field, which
    // every caller passes in as netResult.
    va1.A0(holder.signalLevel, if (noSignal) {
      null
    } else {
      resources.getString(R.string.x_dbm,
          netDetails.level)
    })
    holder.securityType.setText(security)

    // A space after each closing bracket lets the text wrap between entries.
    holder.capabilities.text = netResult.capabilities
        .replace("]", "] ")

    // One chip per bracketed entry of the capabilities string
    val matcher = bracketPattern.matcher(netResult.capabilities)
    val m = ArrayList<String>()
    while (matcher.find()) {
      m.add(matcher.group(1))
    }
    // Without this, chips from earlier binds would pile up on every scan refresh.
    holder.chipGroup.removeAllViews()
    for (title in m) {
      val row = LayoutInflater.from(requireContext())
          .inflate(R.layout.row_chip_view, holder.chipGroup, false) as Chip
      row.text = title
      holder.chipGroup.addView(row)
    }
    // The empty case passes null. Each bind adds another subscription, and these are all released
    // only when onStop clears the set.
    ouiManager.findVendor(netResult.BSSID).subscribeBy(
        onSuccess = {
          va1.A0(holder.vendor, it)
        },
        onComplete = {
          va1.A0(holder.vendor, null)
        }).also {
      disposables.add(it)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("netDetails",
        netDetails)
    outState.putBoolean("noSignal", noSignal)
  }

  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val inflater = requireActivity().layoutInflater

    val dialoglayout = inflater.inflate(R.layout.net_details, null)
    val builder = MaterialAlertDialogBuilder(requireContext())

    builder
        .setTitle(R.string.network_details)
        .setPositiveButton(R.string.close, null)
        .setView(dialoglayout)
    holder = NetDetailsHolder(dialoglayout)
    bindDetails(netDetails)
    return builder.create()
  }

  /**
   * Saved state takes priority over the arguments. requireNotNull throws if the entry is missing,
   * and the cast throws if it is not a ScanResult.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) {
      noSignal = savedInstanceState.getBoolean(
          "noSignal")
    }
    netDetails = (if (savedInstanceState != null) {
      requireNotNull(savedInstanceState.getParcelable<Parcelable>(
          "netDetails"))
    } else {
      requireNotNull(requireArguments().getParcelable<Parcelable>(
          "args_netDetails"))
    }) as ScanResult
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onStart() {
    super.onStart()
    // This subscribes on every start. Because onStop clears the set, a restart does not leave two
    // live subscriptions.
    repository.scanResults().let { scanResult ->
      disposables.add(scanResult.subscribeBy(
          onError = {},
          onNext = {
            refreshScanResult(this, it)
          }))
    }
  }

  override fun onStop() {
    super.onStop()
    // clear() rather than dispose() keeps the container usable for the next onStart.
    disposables.clear()
  }
}
