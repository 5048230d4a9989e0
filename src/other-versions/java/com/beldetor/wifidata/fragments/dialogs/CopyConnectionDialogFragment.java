package com.beldetor.wifidata.fragments.dialogs;

import com.beldetor.wifidata.R;

/**
 * A dialog fragment that allows user to choose which data connection data he wants to copy.
 */
public final class CopyConnectionDialogFragment extends CopyDialogFragment {

    @Override
    public void onShowDialog() {}

    @Override
    public int[] getItemLabelIds() {
        // Position in this array is the index the listener receives, so 0 is SSID and 5 is
        // netmask; reordering changes what each index means.
        return new int[]{
                R.string.ssid,
                R.string.bssid,
                R.string.mac,
                R.string.ip_address,
                R.string.gateway,
                R.string.netmask
        };
    }

    @Override
    public void T() {
        super.T();
    }
}
