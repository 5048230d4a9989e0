/*
 * Reuses the copy-fields dialog with five external-address fields instead. The indices sent to the
 * listener refer to positions in this array, so 0 means the external IP and 4 the longitude.
 */
package com.beldetor.wifidata.ui.dialogs;

import com.beldetor.wifidata.R;

public class ExternalInfoDialog extends CopyFieldsDialog {

    public static ExternalInfoDialog newInstance()
    {
        return new ExternalInfoDialog();
    }

    @Override
    public int[] getFieldIds() {
        return new int[] {
                R.string.external_ip,
                R.string.external_country,
                R.string.external_city,
                R.string.external_latitude,
                R.string.external_longitude
        };
    }
}
