/*
 * Shows one scanned network's details: SSID, BSSID, channel and frequency, vendor from an OUI
 * lookup, signal level, a security summary, the raw capabilities, and one tag per bracketed
 * capability. The ScanResult arrives through the arguments and is kept in the saved state.
 * onCreate picks the network up, and onCreateDialog inflates the layout, binds the views and calls
 * showNetwork. updateFromScan lets a caller refresh an open dialog from a newer scan with the same
 * BSSID, so the views must already be bound when it runs.
 */
package com.beldetor.wifidata.ui.dialogs;

import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang3.text.WordUtils;

import com.beldetor.wifidata.OuiLookup;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.model.NetworkModel;
import com.beldetor.wifidata.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

public class NetDetailsDialog
    extends AppCompatDialogFragment {

    /**
     * The network being shown; updateFromScan overwrites its fields in place.
     */
    protected ScanResult network;

    protected TextView ssidView;
    protected TextView bssidView;
    protected TextView channelView;
    protected TextView vendorView;
    protected TextView levelView;
    protected TextView securityView;
    protected TextView capabilitiesView;
    protected TagGroup tagGroup;

    public static NetDetailsDialog newInstance(ScanResult result)
    {
        NetDetailsDialog dialog = new NetDetailsDialog();

        Bundle args = new Bundle();
        args.putParcelable("args_netDetails", result);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The arguments supply the first value. Saved state overrides it when present, because it
        // holds the values last applied by updateFromScan.
        network = getArguments().getParcelable("args_netDetails");

        if (savedInstanceState != null) {
            network = savedInstanceState.getParcelable("netDetails");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder netBuilder = new AlertDialog.Builder(getActivity());
        netBuilder.setTitle(R.string.network_details);
        netBuilder.setNegativeButton(R.string.close, null);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog hosts the view.
        View view = inflater.inflate(R.layout.net_details, null);
        netBuilder.setView(view);

        tagGroup = (TagGroup) view.findViewById(R.id.tag_group);
        ssidView = (TextView)view.findViewById(R.id.details_ssid);
        bssidView = (TextView)view.findViewById(R.id.details_bssid);
        levelView = (TextView)view.findViewById(R.id.details_level);
        securityView = (TextView)view.findViewById(R.id.details_security);
        channelView = (TextView)view.findViewById(R.id.details_channel);
        vendorView = (TextView)view.findViewById(R.id.details_vendor);
        capabilitiesView = (TextView)view.findViewById(R.id.details_capabilities);

        showNetwork(network);

        AlertDialog dialog = netBuilder.create();
        return dialog;
    }

    public void showNetwork(ScanResult network) {
        ssidView.setText(network.SSID);
        bssidView.setText(network.BSSID);

        int channelNumber = ChannelUtils.frequencyToChannel(network.frequency);
        // Shows the channel number, then the frequency in MHz.
        channelView.setText(String.valueOf(channelNumber) + " - " + network.frequency + getString(R.string.mhz));

        String vendor = OuiLookup.lookupVendor(network.BSSID);
        if (vendor != null) {
            // Vendor names are shown with each word capitalised. An unknown OUI falls back to the
            // dash string.
            vendorView.setText(WordUtils.capitalize(vendor));
        } else {
            vendorView.setText(R.string.dash);
        }

        NetworkModel networkModel = new NetworkModel(network, getActivity());
        String securityDescription = networkModel.describe(networkModel,false);

        levelView.setText(String.valueOf(network.level) + getString(R.string.dbm));
        securityView.setText(securityDescription);
        // Puts a space after each bracket, so "[WPA2-PSK-CCMP][ESS]" displays as "[WPA2-PSK-CCMP]
        // [ESS] ".
        capabilitiesView.setText(network.capabilities.replace("]", "] "));

        // Each bracketed capability becomes a separate tag
        Pattern p = Pattern.compile("\\[(.*?)\\]");
        // The lazy .*? stops at the first closing bracket, so "[WPA2-PSK-CCMP][ESS]" yields two
        // tags, WPA2-PSK-CCMP and ESS, rather than one merged tag.
        Matcher m = p.matcher(network.capabilities);

        List<String> matches = new ArrayList<>();
        while (m.find()) {
            matches.add(m.group(1));
        }

        tagGroup.setTags(matches.toArray(new String[matches.size()]));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under "netDetails", a different key from the argument key, and read back in
        // onCreate.
        outState.putParcelable("netDetails", network);
    }

    /**
     * Finds the first result with the same BSSID, copies its fields into the held network, and
     * redraws the views. With no match, nothing changes.
     */
    public void updateFromScan(List<ScanResult> netList) {

        for (ScanResult result : netList) {
            if (result.BSSID.equals(network.BSSID)) {
                network.SSID = result.SSID;
                network.BSSID = result.BSSID;
                network.frequency = result.frequency;
                network.capabilities = result.capabilities;
                network.level = result.level;

                showNetwork(network);
                break;
            }
        }
    }
}
