/*
 * Shows a live graph of scanned Wi-Fi networks over a collapsible list of the same networks.
 * onCreateView looks up the views. onActivityCreated builds the GraphView, places it in
 * channelsLayout, and wires up the list and the header button. onResume and onPause start and stop
 * the drawing. Each onScanResultsWithVendors call pushes the cached entries into both the list
 * adapter and the graph. Tapping a row selects or clears one BSSID, which the adapter and the
 * graph share. Two checkable menu items flip the "showNetList" and "showOnlySelected" values in
 * the default shared preferences and apply them to the views at once.
 */
package com.beldetor.wifidata.ui;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetor.utils.ThemeUtils;
import com.beldetor.utils.ViewUtils;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.ScanWithVendorsListener;
import com.beldetor.wifidata.WifiEntry;
import com.beldetor.wifidata.WifiListAdapter;
import com.beldetor.wifidata.views.GraphView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GraphFragment
        extends BaseFragment
        implements ScanWithVendorsListener
{
    /**
     * Created with an empty list in onActivityCreated and refilled on every scan callback, so scan
     * callbacks must not arrive before that.
     */
    private WifiListAdapter adapter;
    private ListView netsList;
    private LinearLayout netsContainer;
    private Button headerButton;
    private ViewGroup netInfoContainer;
    private TextView netInfo;
    private GraphView graphView;
    /**
     * An empty string means nothing is selected. The same value goes to the adapter and the graph
     * so the row highlight and the graph always agree.
     */
    private String selectedBssid = "";
    /**
     * Starts true, so the toggleNetList() call in onActivityCreated collapses the info container and shows the
     * down-arrow header.
     */
    private boolean listVisible = true;

    /**
     * Holds the graph, which is inserted at child index 0, so in this FrameLayout it is drawn
     * before any other children of the layout.
     */
    protected FrameLayout channelsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_graph, container, false);

        netsList = (ListView) rootView.findViewById(R.id.nets_list);
        netInfoContainer = (ViewGroup) rootView.findViewById(R.id.net_cont);
        netInfo = (TextView)rootView.findViewById(R.id.net_info);
        netsContainer = (LinearLayout) rootView.findViewById(R.id.nets_container);
        headerButton = (Button) rootView.findViewById(R.id.nets_headerButton);
        channelsLayout = (FrameLayout) rootView.findViewById(R.id.channels_layout);
        return rootView;
    }

    @Override
    public void onPause()
    {
        // Drawing stops here and restarts in onResume(). graphView is only assigned in onActivityCreated, so
        // both rely on it having run first.
        super.onPause();
        graphView.stopDrawing();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        graphView.startDrawing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Built with the application context rather than the activity.
        graphView = new GraphView(getActivity().getApplicationContext());

        int mainColor = ThemeUtils.getColorFromAttr(getActivity(), R.attr.toolbar_color);
        int mainColorSecondary = ThemeUtils.getColorFromAttr(getActivity(), R.attr.mainColorSecondary);
        graphView.setScalePaintColor(mainColorSecondary);

        // Multiplies the container background by the toolbar colour, then sets alpha 180 out of
        // 255, roughly 71% opaque.
        netsContainer.getBackground().setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        netsContainer.getBackground().setAlpha(180);

        toggleNetList();

        headerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                toggleNetList();
            }
        });

        adapter = new WifiListAdapter(getActivity(), new ArrayList<WifiEntry>());

        netsList.setAdapter(adapter);
        netsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter position maps to a WifiEntry, and its BSSID identifies the network
                // for both the graph and the list.
                String bssid = ((WifiEntry) adapter.getItem(position)).getScanResult().BSSID;

                // Tapping the already selected row clears the selection; tapping any other row
                // moves the selection to it. TextUtils.equals also tolerates a null BSSID.
                if (TextUtils.equals(bssid, selectedBssid)) {
                    selectedBssid = "";
                    graphView.setDeselected();
                } else {
                    selectedBssid = bssid;
                    graphView.setSelectedBssid(selectedBssid);
                }

                adapter.setSelectedBssid(selectedBssid);
                // Invalidating the data set makes every visible row rebind, so the old highlight
                // is cleared as well as the new one drawn.
                adapter.notifyDataSetInvalidated();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // A 6 dp margin in pixels, e.g. 12 px on a screen with density 2.
        int margin = (int)ViewUtils.dpToPx(6f, getActivity());
        params.setMargins(margin, margin, margin, margin);
        channelsLayout.addView(graphView, 0, params);

        // Both view states are restored from preferences each time onActivityCreated runs, before any menu
        // toggles them.
        graphView.setDrawOnlySelected(isOnlySelectedShown());

        // The stored value defaults to true, so the list container shows on first run.
        setNetsContainerVisible(isNetListShown());
        setHasOptionsMenu(true);    //Informs that this fragment has menu items (see onCreateOptionsMenu method below)
    }

    /**
     * Flips listVisible and swaps the header arrow (down when collapsed, up when expanded). It
     * only shows or hides netInfoContainer; the whole container's visibility is governed
     * separately by the menu preference.
     */
    private void toggleNetList() {
        if (listVisible) {
            listVisible = false;
            netInfoContainer.setVisibility(View.GONE);
            headerButton.setText("\u25BC  " + getString(R.string.nets_list));
        }
        else {
            netInfoContainer.setVisibility(View.VISIBLE);
            listVisible = true;
            headerButton.setText("\u25B2  " + getString(R.string.nets_list));
        }
    }

    /**
     * Hidden with INVISIBLE rather than GONE, so the container keeps its space in the layout.
     */
    private void setNetsContainerVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(netsContainer);
        }
        else {
            netsContainer.setVisibility(LinearLayout.INVISIBLE);
        }
    }

    /**
     * Plain results are ignored; this fragment only reacts to the callback that carries the entry
     * cache.
     */
    @Override
    public void onScanResults(List<ScanResult> results) {
    }

    @Override
    public void onScanResultsWithVendors(List<ScanResult> results, HashMap<String, WifiEntry> wifiEntryCache)
    {
        // The selection is re-applied before new data arrives so the highlight survives each
        // refresh.
        adapter.setSelectedBssid(selectedBssid);
        // Entries come out in HashMap iteration order, which is not defined.
        List<WifiEntry> entries = new ArrayList<>(wifiEntryCache.values());
        // netInfo is shown only when the scan produced no entries and is hidden otherwise.
        if (entries.size() > 0) {
            netInfo.setVisibility(LinearLayout.INVISIBLE);
        } else {
            ViewUtils.show(netInfo);
        }
        adapter.setNetworks(entries);
        // The same list object is handed to both the adapter and the graph.
        graphView.setResultsList(entries);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_graph, menu);
        // The preference reads go through getActivity(), so check states are only set when it is non-null.
        // onPrepareOptionsMenu sets them again.
        if (getActivity() != null)
        {
            menu.findItem(R.id.action_show_net_list).setChecked(isNetListShown());
            menu.findItem(R.id.action_show_only_selected_net).setChecked(isOnlySelectedShown());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Re-reads both preferences each time the menu is prepared, so the check marks follow
        // values changed by onOptionsItemSelected.
        menu.findItem(R.id.action_show_net_list).setChecked(isNetListShown());
        menu.findItem(R.id.action_show_only_selected_net).setChecked(isOnlySelectedShown());
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Defaults to true when the key has never been written.
     */
    private boolean isNetListShown()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean("showNetList", true);
    }

    private void setNetListShown(boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        editor.putBoolean("showNetList", value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate read sees the new value.
        editor.apply();
    }

    /**
     * Defaults to false, so the graph initially draws all networks.
     */
    private boolean isOnlySelectedShown()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean("showOnlySelected", false);
    }

    private void setOnlySelectedShown(boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        editor.putBoolean("showOnlySelected", value);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        boolean isHandled = false;
        switch (item.getItemId())
        {
            // Read, invert, store, then apply to the view; e.g. a stored true becomes false and
            // the container turns invisible. The check mark catches up in onPrepareOptionsMenu.
            case R.id.action_show_net_list:
                boolean value = isNetListShown();
                value = !value;
                setNetListShown(value);
                setNetsContainerVisible(value);
                isHandled = true;
                break;
            case R.id.action_show_only_selected_net:
                value = isOnlySelectedShown();
                value = !value;
                setOnlySelectedShown(value);
                graphView.setDrawOnlySelected(value);
                isHandled = true;
                break;
            default:
                // Ids not handled here are passed to the superclass, whose result is returned.
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }
}
