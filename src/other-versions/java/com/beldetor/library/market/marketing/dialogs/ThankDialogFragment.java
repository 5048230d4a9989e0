/*
 * Base class for the market dialogs. N first calls super.N, then reads "market_type" from the
 * Bundle in field i and finds the MarketType whose value equals it, storing that match with
 * "developer_name" and "app_package" for subclasses to use. h0 stops the dialog in i0 from closing
 * on outside touches, and cancelling calls finish() on l().
 */
package com.beldetor.library.market.marketing.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.library.market.type.MarketType;

public abstract class ThankDialogFragment extends AppCompatDialogFragment {

    public MarketType marketType;
    public String developerName;

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);

        Bundle bundle = this.i;
        String marketTypeValue = bundle.getString("market_type");
        for (MarketType dtm : MarketType.values()) {
            if (marketTypeValue.equals(dtm.value)) {
                marketType = dtm;

                developerName = bundle.getString("developer_name");
                appPackage = bundle.getString("app_package");
                return;
            }
        }

        // Reached when no MarketType value matches, for example an unknown string. A missing
        // "market_type" key yields null, which fails earlier, inside the equals call.
        throw new IllegalArgumentException("No EnumWithValueOf for value: " + marketTypeValue);
    }

    public String appPackage;

    @Override
    public void h0() {

        Dialog dialog = this.i0;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        this.H = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        l().finish();
    }

}
