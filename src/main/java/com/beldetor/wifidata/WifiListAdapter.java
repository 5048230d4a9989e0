/*
 * Adapter that shows WifiEntry rows, each with the network's SSID and a swatch of its color. The
 * row whose BSSID equals selectedBssid gets a translucent highlight. setNetworks swaps the list
 * and notifies observers. setSelectedBssid does not notify, so its highlight appears on the next
 * redraw.
 */
package com.beldetor.wifidata;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    private Context context;

    private List<WifiEntry> networks;

    String selectedBssid = "";

    public WifiListAdapter(Context context, List<WifiEntry> networks) {
        this.context = context;
        this.networks = networks;
    }

    public void setNetworks(List<WifiEntry> networks) {
        this.networks = networks;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        if (networks == null) {
            // With no list, the recycled view is returned unchanged and may be null.
            return view;
        }
        WifiEntry entry = networks.get(i);
        // A recycled row is reused, and a new one is inflated only when none is passed in.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.net_item, viewGroup, false);
        }
        TextView name = (TextView) view.findViewById(R.id.net_name);
        ImageView color = (ImageView) view.findViewById(R.id.net_color);
        name.setText(entry.getScanResult().SSID);
        color.setBackgroundColor(entry.getColor());
        // selectedBssid starts empty, so at first no row with a non-empty BSSID is highlighted.
        if (selectedBssid.equals(entry.getScanResult().BSSID)) {
            view.setBackgroundColor(Color.parseColor("#25ffffff"));
        } else {
            // Resetting to 0, which is transparent, clears a highlight left on a recycled row.
            view.setBackgroundColor(0);
        }
        return view;
    }

    @Override
    public int getCount() {
        return networks.size();
    }

    public void setSelectedBssid(String bssid) {
        this.selectedBssid = bssid;
    }

    @Override
    public Object getItem(int i) {
        return networks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

}
