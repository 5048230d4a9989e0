/*
 * Builds the rate-the-app dialog and records the user's answer in shared preferences and through
 * the event tracker. onCreateDialog first pulls the tracker, preferences and rating session from
 * the app component. Only on a fresh creation does it store the current session count and emit
 * DialogShown, so a recreated dialog does not record these again. "Maybe later" only emits an
 * event, while "never" and any rating also set rate_already_rated to true.
 */
package com.beldetor.wifidata.fragments.dialogs.rate

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.edit
import com.eventtracking.lib.core.TrackerEventBase
import com.eventtracking.lib.core.tracker.EventTracker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.beldetor.common.store.StoreVendor
import com.beldetor.di.AppComponent
import com.beldetor.wifidata.R
import com.beldetor.wifidata.WifiApp
import com.beldetor.wifidata.session.RatingSession
import com.beldetor.wifidata.tracking.rate.DialogShown
import com.beldetor.wifidata.tracking.rate.MaybeLaterPressed
import com.beldetor.wifidata.tracking.rate.NotInterestedInRating
import com.beldetor.wifidata.tracking.rate.Rated
import e.c.b.b.f.a.va1

class RateAppDialogFragment : AppCompatDialogFragment() {

  internal lateinit var appTracker: EventTracker<String, TrackerEventBase<String, *>>
  internal lateinit var rateDialogLogicPreferences: RateDialogLogicPreferences
  internal lateinit var ratingSession: RatingSession

  @SuppressLint("InflateParams")
  override fun onCreateDialog(
    savedInstanceState: Bundle?
  ): Dialog {
    // The fields are first set here rather than in onAttach, so nothing may read them before
    // onCreateDialog runs.
    requireActivity().application.let { application ->
      ((application as WifiApp).appComponent() as AppComponent).let { appComponent ->
        appTracker = appComponent.appTrackerProvider.get()
        rateDialogLogicPreferences = RateDialogLogicPreferences(
            appComponent.sharedPreferencesProvider.get())
        ratingSession = appComponent.provideRatingSession()
      }
    }

    // A null bundle means a first creation rather than a restore after recreation.
    if (savedInstanceState == null) {
      rateDialogLogicPreferences.preferences.edit {
        putInt("rate_session_when_rate_shown", ratingSession.sessionCount())
      }
      appTracker.emit(DialogShown())
    }
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate,
        null,
        false)
    val dialog = MaterialAlertDialogBuilder(requireActivity())
        .setTitle(R.string.please_rate_my_app)
        .setView(dialogView)
        .setPositiveButton(R.string.maybe_later) { _, _ ->
          appTracker.emit(MaybeLaterPressed())
        }
        .setNeutralButton(R.string.never) { _, _ ->
          rateDialogLogicPreferences.preferences.edit {
            putBoolean("rate_already_rated", true)
          }
          appTracker.emit(NotInterestedInRating())
        }
        .create()

    val bar = dialogView.findViewById<AppCompatRatingBar>(R.id.rate_bar)

    with(bar) {
      setNumStars(5)
      // Ratings of 4 or more pass the package string to va1.i0 with GooglePlay. Lower ratings pass
      // the thank-you string to va1.E0 instead.
      onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
        if (rating >= 4) {
          va1.i0(activity, "com.example.wifiapp",
              StoreVendor.GooglePlay)
        } else {
          va1.E0(activity, R.string.thank_you_for_your_opinion)
        }
        // toLong truncates, so a rating of 3.5 is recorded as 3.
        appTracker.emit(Rated(rating.toLong()))
        rateDialogLogicPreferences.preferences.edit {
          putBoolean("rate_already_rated", true)
        }
        // Any rating closes the dialog, so only the first change is recorded.
        dismiss()
      }
    }
    return dialog
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
