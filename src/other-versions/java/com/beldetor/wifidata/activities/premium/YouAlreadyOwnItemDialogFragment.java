/*
 * Tells the user the upgrade is already owned and returns them to MainActivity when the dialog is
 * cancelled or its close action is pressed. Unlike the other premium dialogs, it inflates no
 * layout. One string resource goes through builder.m, and a second is resolved and written
 * straight into the builder's params field h.
 */
package com.beldetor.wifidata.activities.premium;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.activities.MainActivity;

import d.i.d.a;

import kotlin.jvm.internal.Intrinsics;

public final class YouAlreadyOwnItemDialogFragment extends AppCompatDialogFragment {
	
	public static final void returnToMainActivity(YouAlreadyOwnItemDialogFragment custom) {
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
	public Dialog I0(Bundle unused) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(t0());
		builder.m(R.string.you_already_bought_this_upgrade);
		AlertController.AlertParams params = builder.a;
		// The text is resolved here, once, through params.a, so its value is fixed when the dialog
		// is built.
		params.h = params.a.getText(R.string.app_will_switch_to_pro_version_after);
		builder.l(R.string.close, (dialog, which) -> {
			returnToMainActivity(this);
		});
		AlertDialog alertDialog = builder.a();
        Intrinsics.b(alertDialog, "builder.create()");
		return alertDialog;
	}
}
