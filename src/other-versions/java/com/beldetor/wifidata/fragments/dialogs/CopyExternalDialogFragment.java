package com.beldetor.wifidata.fragments.dialogs;

import com.beldetor.wifidata.R;

/**
 * A dialog fragment that allows user to choose which external IP address data he wants to copy.
 */
public final class CopyExternalDialogFragment extends CopyDialogFragment {

    @Override
    public void onShowDialog() {}

    @Override
    public int[] getItemLabelIds() {
        // Position here is the index the listener receives: 0 is external IP, 4 is longitude.
        // Reordering shifts what each index means.
        return new int[]{
                R.string.external_ip,
                R.string.external_country,
                R.string.external_city,
                R.string.external_latitude,
                R.string.external_longitude
        };
    }

    @Override
    public void T() {
        super.T();
    }
}
