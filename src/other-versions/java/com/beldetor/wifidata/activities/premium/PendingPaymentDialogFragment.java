/*
 * Builds a Material alert whose body is the pending-payment layout and whose single builder action
 * takes the ok string with no listener attached.
 */
package com.beldetor.wifidata.activities.premium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.beldetor.wifidata.R;

import kotlin.jvm.internal.Intrinsics;

public final class PendingPaymentDialogFragment extends AppCompatDialogFragment {
	@Override
	@SuppressLint({"InflateParams"})
	public Dialog I0(Bundle unused) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(t0());
		Activity activity = r0();
		Intrinsics.b(activity, "requireActivity()");
		// The view is inflated with no parent because the dialog has no container view yet; the
		// InflateParams suppression above covers this null root.
		builder.n(activity.getLayoutInflater().inflate(R.layout.dialog_pending_payment, null));
		AlertDialog alertDialog = builder.l(R.string.ok, null).a();
        Intrinsics.b(alertDialog, "MaterialAlertDialogBuild…ll)\n            .create()");
		return alertDialog;
	}

	@Override
	public void T() {
		super.T();
	}
}
