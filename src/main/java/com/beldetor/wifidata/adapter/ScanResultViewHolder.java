/*
 * Caches the eight child views of one scan-result row, found by id once in the constructor.
 * ScanResultAdapter can then style them when a row is created and set their text and images on
 * each bind without searching again. The fields are public so the adapter writes to them directly.
 */
package com.beldetor.wifidata.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetor.wifidata.R;

public class ScanResultViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView bssidText;
    public TextView frequencyText;
    public TextView channelText;
    public TextView securityText;
    public TextView signalText;
    public ImageView signalIcon;
    public ImageView securityIcon;

    /**
     * The view must come from the list_item layout. If an id is missing, findViewById returns null
     * and the adapter fails when it touches that field.
     */
    public ScanResultViewHolder(View view) {
        super(view);

        nameText = (TextView) view.findViewById(R.id.text_name);
        bssidText = (TextView) view.findViewById(R.id.text_bssid);
        frequencyText = (TextView) view.findViewById(R.id.frequency);
        securityText = (TextView) view.findViewById(R.id.text_security);
        signalText = (TextView) view.findViewById(R.id.text_signal);
        channelText = (TextView) view.findViewById(R.id.channel);
        signalIcon = (ImageView) view.findViewById(R.id.signal_img);
        securityIcon = (ImageView) view.findViewById(R.id.security_img);
    }
}
