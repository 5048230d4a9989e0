/*
 * Binds a list of Wi-Fi scan results to RecyclerView rows and can sort that list in place. The
 * constructor captures the inflater, a theme colour and two typefaces. onCreateViewHolder applies
 * them once per row view, and onBindViewHolder fills each row from one result. The constructor
 * only stores the sort mode. Sorting happens in updateResults, which setSortMode also calls, and
 * it reorders the caller's list before refreshing every row.
 */
package com.beldetor.wifidata.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.beldetor.fonts.FontManager;
import com.beldetor.utils.ThemeUtils;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.utils.ChannelUtils;
import com.beldetor.wifidata.model.NetworkModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultViewHolder> {

    /**
     * The same list object the caller passed in, not a copy, so sorting here also reorders the
     * caller's list.
     */
    private List<ScanResult> results;
    private Typeface ssidTypeface, channelTypeface;
    private OnItemClickListener itemClickListener;
    /**
     * Sort code read by updateResults: 0 keeps scan order, 1 to 4 pick one of the comparators
     * below.
     */
    private int sortMode = 0;
    Comparator<ScanResult> nameComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult scanResult, ScanResult scanResult2) {
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because uppercase
            // letters have lower code points.
            return scanResult.SSID.compareTo(scanResult2.SSID);
        }
    };
    Comparator<ScanResult> frequencyComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult scanResult, ScanResult scanResult2) {
            // Ascending by frequency in MHz, so a 2412 MHz result comes before a 5180 MHz one.
            return scanResult.frequency == scanResult2.frequency ? 0 : scanResult.frequency < scanResult2.frequency ? -1 : 1;
        }
    };
    Comparator<ScanResult> signalComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult scanResult, ScanResult scanResult2) {
            // Ascending by level in dBm, so -80 comes before -40 and the weakest signal is listed
            // first.
            return scanResult.level == scanResult2.level ? 0 : scanResult.level < scanResult2.level? -1 : 1;
        }
    };
    Comparator<ScanResult> securityComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult scanResult, ScanResult scanResult2) {
            // Builds two NetworkModel objects on every comparison, using the context the
            // constructor sets. The order comes from SecurityType.ranksBefore.
            NetworkModel netA = new NetworkModel(scanResult, context),
                    netB = new NetworkModel(scanResult2, context);
            return netA.securityType == netB.securityType ? 0 : netA.securityType.ranksBefore(netB.securityType) ? -1 : 1;
        }
    };
    protected LayoutInflater inflater;
    int mainColor;
    private Context context;

    public ScanResultAdapter(Context context, List<ScanResult> results,int sortMode, OnItemClickListener itemClickListener){
        inflater = LayoutInflater.from(context);
        // Theme colour used to tint both icons and the channel text in each created row.
        mainColor = ThemeUtils.getColorFromAttr(context, R.attr.mainColorSecondary);

        this.context = context;
        this.results = results;

        FontManager fm = FontManager.getInstance();
        ssidTypeface = fm.getSsidTypeface();
        channelTypeface = fm.getChannelTypeface();
        this.itemClickListener = itemClickListener;
        this.sortMode = sortMode;
    }

    public void setSortMode(int sortMode){
        this.sortMode = sortMode;
        // Re-sorts the current list under the new mode and refreshes the view.
        updateResults(results);
    }

    public void updateResults(List<ScanResult> results) {
        this.results = results;

        Comparator<ScanResult> comparator = null;

        // 0 keeps the scan order; 1 name, 2 frequency, 3 security, 4 signal
        if(sortMode != 0){
            if(sortMode == 1){
                comparator = nameComparator;
            }
            if(sortMode == 2){
                comparator = frequencyComparator;
            }
            if(sortMode == 3){
                comparator = securityComparator;
            }
            if(sortMode == 4){
                comparator = signalComparator;
            }

            // Collections.sort is stable, so results that compare equal keep their scan order.
            Collections.sort(this.results, comparator);
        }

        // Rebinds every visible row, because a sort may have moved any item.
        notifyDataSetChanged();
    }


    @Override
    public ScanResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.list_item, parent, false);

        ScanResultViewHolder holder = new ScanResultViewHolder(view);

        // Styling that does not depend on the result is set once here, not on each bind.
        holder.channelText.setTypeface(channelTypeface);
        holder.nameText.setTypeface(ssidTypeface);
        holder.securityIcon.setColorFilter(mainColor);
        holder.signalIcon.setColorFilter(mainColor);
        holder.channelText.setTextColor(mainColor);

        return holder;
    }

    @Override
    public void onBindViewHolder(ScanResultViewHolder holder, int position) {
        final ScanResult result = results.get(position);
        // The listener is replaced on every bind so that it captures the result now shown in this
        // recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(result);
                }
            }
        });

        holder.nameText.setText(result.SSID);
        holder.bssidText.setText(result.BSSID);
        holder.frequencyText.setText(result.frequency + "MHz");

        int channel = ChannelUtils.frequencyToChannel(result.frequency);
        holder.channelText.setText("CH " + channel);
        // A channel of 0 from ChannelUtils is reported to Answers together with the raw frequency.
        if (channel == 0) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName("frequencyToChanelNumber")
                            .putContentType("value")
                            .putCustomAttribute("Frequency", String.valueOf(result.frequency))
            );
        }

        NetworkModel network = new NetworkModel(result, context);
        String security = network.describe(network, true);
        // Only SECURITY_NONE gets the unsecured icon. Every other security type shows the secured
        // one.
        if (network.securityType == NetworkModel.SecurityType.SECURITY_NONE) {
            holder.securityIcon.setImageResource(R.drawable.net_unsecure);
        } else {
            holder.securityIcon.setImageResource(R.drawable.net_secure);
        }

        holder.securityText.setText(security);
        holder.signalText.setText(result.level + "dBm");
        // The icon resource is picked by ChannelUtils from the dBm level.
        holder.signalIcon.setImageResource(ChannelUtils.getSignalIcon(result.level));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Row count follows the current list, so it reflects the latest updateResults call.
        return results.size();
    }

    /**
     * Receives the ScanResult of the row that was tapped. The adapter skips the call when no
     * listener was given.
     */
    public  interface OnItemClickListener {
        void onItemClick(ScanResult result);
    }

}
