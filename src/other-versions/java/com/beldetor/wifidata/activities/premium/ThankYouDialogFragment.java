/*
 * Thanks the user for buying pro and sends them back to MainActivity. The dialog's action calls
 * the static helper, while cancelling repeats the same three steps inline: build an intent for
 * MainActivity from the fragment's context, call a.l on the activity, then start the intent. A
 * change to one path has to be copied to the other to keep them in step.
 */
package com.beldetor.wifidata.activities.premium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.activities.MainActivity;

import d.i.d.a;

import kotlin.jvm.internal.Intrinsics;

public final class ThankYouDialogFragment extends AppCompatDialogFragment {
	
	/**
	 * Takes the fragment explicitly; the action handler passes this, which gives the same intent,
	 * a.l call and start order that onCancel runs inline.
	 */
	public static final void returnToMainActivity(ThankYouDialogFragment custom) {
		Intent intent = new Intent(custom.t0(), MainActivity.class);
		a.l(custom.r0());
		custom.startActivity(intent);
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
		Intent intent = new Intent(t0(), MainActivity.class);
		a.l(r0());
		startActivity(intent);
	}

	@Override
	@SuppressLint({"InflateParams"})
	public Dialog I0(Bundle unused) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(t0());
		Activity activity = r0();
		Intrinsics.b(activity, "requireActivity()");
		builder.n(activity.getLayoutInflater().inflate(R.layout.dialog_thank_for_buying_pro, null));
		AlertDialog alertDialog = builder.l(R.string.back_to_the_main_screen, (dialog, which) -> {
			returnToMainActivity(this);
		}).a();
        Intrinsics.b(alertDialog, "MaterialAlertDialogBuild…()\n            }.create()");
		return alertDialog;
	}
}
