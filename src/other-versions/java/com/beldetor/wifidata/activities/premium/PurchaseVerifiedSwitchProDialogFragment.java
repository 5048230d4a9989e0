/*
 * Confirms a verified purchase and steers the user to the pro version through a listener taken
 * from the host when the fragment receives its context. Cancelling the dialog and pressing its
 * start-pro action both call the same onSwitchToPro, so the host reacts the same way to either.
 * The listener field is filled only in the context override, so either path throws if it runs
 * before that override.
 */
package com.beldetor.wifidata.activities.premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.beldetor.wifidata.R;

import e.c.b.b.f.a.va1;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseVerifiedSwitchProDialogFragment extends AppCompatDialogFragment {	
	/**
	 * Stays null until the context override runs; the cancel path and the action handler each
	 * throw rather than call through a null listener.
	 */
	public SwitchToProListener listener;
	
	@Override
	public void K(Context context) {
		if (context == null) {
			Intrinsics.f("context");
			throw null;
		}
		super.K(context);		
		// obtains the host's listener implementation
		Object o = va1.O(this, SwitchToProListener.class);
        Intrinsics.b(o, "FragmentListenerHelper.g…nSwitchToPro::class.java)");
		this.listener = (PurchaseVerifiedSwitchProDialogFragment.SwitchToProListener) o;
	}

	@Override
	public void T() {
		super.T();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
        if (dialogInterface == null) {
            Intrinsics.f("dialog");
            throw null;
        }
		SwitchToProListener listener = this.listener;
		if (listener == null) {
			Intrinsics.g("listener");
			throw null;
		}
		listener.onSwitchToPro();
	}

	@Override
	public Dialog I0(Bundle unused) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(t0());
		Activity activity = r0();
		Intrinsics.b(activity, "requireActivity()");
		builder.n(activity.getLayoutInflater().inflate(R.layout.dialog_switch_pro, null));
		// The second argument is the click handler; it reads the listener field when the action is
		// clicked, not when the dialog is built.
		AlertDialog alertDialog = builder.l(R.string.start_pro_version, (dialog, which) -> {
			SwitchToProListener listener = this.listener;
			if (listener == null) {
				Intrinsics.g("listener");
				throw null;
			}
			listener.onSwitchToPro();
		}).a();
        Intrinsics.b(alertDialog, "MaterialAlertDialogBuild…  }\n            .create()");
		return alertDialog;
	}
	public interface SwitchToProListener {

		void onSwitchToPro();
	}
}
