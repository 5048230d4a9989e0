/*
 * Builds the dialog shown after a purchase: a title, an inflated layout with show-other-apps and
 * rate buttons, and a close button that calls finish() on l(). Buttons are hidden per market type
 * through va1.c0 and va1.d0. One listener dispatches by view id, either to va1.j0 with
 * developerName or to va1.i0 with appPackage, both filled by the base class's N.
 */
package com.beldetor.library.market.marketing.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.library.market.R;

import e.c.b.b.f.a.va1;

public class ThankPaidDialogFragment extends ThankDialogFragment {

	@Override
	public Dialog I0(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(l());

		builder.i(R.string.thank_you_for_buying_my_app);

		LayoutInflater inflater = LayoutInflater.from(l());

		View view = inflater.inflate(R.layout.buyed_dialog_layout, null);
		final Button buttonShowOtherApps = (Button) view.findViewById(R.id.dialog_show_other_apps);
		final Button buttonRateThisApp = (Button) view.findViewById(R.id.dialog_rate_this_app);
		// Use the inflated layout as the dialog content
		builder.a.w = view;
		builder.a.v = 0;
		builder.a.x = false;

		builder.a.o = false;

		// Only the rate button is hidden here, whereas the free dialog passes both its buy and
		// rate buttons to va1.X.
		if (!va1.c0(marketType)) {
			buttonRateThisApp.setVisibility(View.GONE);
		}

		if (!va1.d0(marketType)) {
			buttonShowOtherApps.setVisibility(View.GONE);
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int id = view.getId();
				// An Exception from either va1 call is dropped and the dialog stays up.
				try {
					if(id == R.id.dialog_show_other_apps) {
						va1.j0(l(), developerName, marketType);
					} else if (id == R.id.dialog_rate_this_app) {
						va1.i0(l(), appPackage, marketType);
					}
				} catch (Exception ignored) {}
			}
		};

		buttonShowOtherApps.setOnClickListener(listener);
		buttonRateThisApp.setOnClickListener(listener);

		builder.d(R.string.close_application, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				l().finish();
			}
		});

		return builder.a();

	}

}
