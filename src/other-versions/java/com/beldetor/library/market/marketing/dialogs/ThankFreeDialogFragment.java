/*
 * Builds the dialog for the free build: a title, an inflated layout with show-other-apps, buy and
 * rate buttons, and a close button. N adds "paid_package_name" to the fields the base fills, so
 * the buy button opens that package and the rate button opens appPackage. Visibility of the
 * buttons depends on marketType through va1.c0 and va1.d0. One shared listener picks the action by
 * view id.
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

public class ThankFreeDialogFragment extends ThankDialogFragment {

	public String paidPackageName;

	@Override
	public Dialog I0(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(l());
		builder.a.o = false;

		builder.i(R.string.thank_you_for_using_my_app);

		LayoutInflater inflater = LayoutInflater.from(l());

		View view = inflater.inflate(R.layout.freed_dialog_layout, null);
		final Button buttonShowOtherApps = (Button) view.findViewById(R.id.dialog_show_other);
		final Button buttonBuyApp = (Button) view.findViewById(R.id.dialog_buy);
		final Button buttonRateThisApp = (Button) view.findViewById(R.id.dialog_rate_this_app);
		// Use the inflated layout as the dialog content
		builder.a.w = view;
		builder.a.v = 0;
		builder.a.x = false;

		builder.a.o = false;

		if (!va1.c0(marketType)) {
			va1.X(buttonBuyApp, buttonRateThisApp);
		}

		if (!va1.d0(marketType)) {
			buttonShowOtherApps.setVisibility(View.GONE);
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int id = view.getId();
				// An Exception thrown by any va1 call is dropped, so a failed click leaves the
				// dialog open with no message.
				try {
					if(id == R.id.dialog_show_other) {
						va1.j0(l(), developerName, marketType);
					} else if (id == R.id.dialog_buy) {
						va1.i0(l(), paidPackageName, marketType);
					} else if (id == R.id.dialog_rate_this_app) {
						va1.i0(l(), appPackage, marketType);
					}
				} catch (Exception ignored) {}
			}
		};

		buttonShowOtherApps.setOnClickListener(listener);
		buttonBuyApp.setOnClickListener(listener);
		buttonRateThisApp.setOnClickListener(listener);

		// Calls finish() on l() and then va1.Z(l()), whereas the paid dialog's close button only
		// finishes.
		builder.d(R.string.close_application, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				l().finish();
				va1.Z(l());
			}
		});

		return builder.a();
	}

	@Override
	public void N(Bundle savedInstanceState) {
		// Runs after super.N, which throws on an unknown market type, so paidPackageName is only
		// read when marketType was found; an absent key leaves it null for the buy click.
		super.N(savedInstanceState);
		Bundle bundle = this.i;
		paidPackageName = bundle.getString("paid_package_name");
	}

}
