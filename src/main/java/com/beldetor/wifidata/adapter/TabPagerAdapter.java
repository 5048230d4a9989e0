/*
 * Feeds a fragment pager with five tabs. Titles are resolved from string resources once at
 * construction, getItem builds a new fragment for each position, and both the page count and the
 * titles follow the title-id array. Titles are uppercased with the device's default locale.
 */
package com.beldetor.wifidata.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldetor.fragment.TypedFragmentPagerAdapter;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.fragments.ChannelsFragment;
import com.beldetor.wifidata.fragments.ConnectionFragment;
import com.beldetor.wifidata.fragments.GeoIpFragment;
import com.beldetor.wifidata.fragments.NetListFragment;
import com.beldetor.wifidata.ui.GraphFragment;

import java.util.Locale;

public class TabPagerAdapter extends TypedFragmentPagerAdapter<Fragment> {
    /**
     * Array order sets the tab order, and its length sets the page count and the size of the title
     * array.
     */
    public static int[] TAB_TITLE_IDS = new int[]{R.string.tab_connection, R.string.tab_external, R.string.tab_ap, R.string.tab_channels, R.string.tab_signal};
    private String[] titles;

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        loadTitles(activity);
    }

    private void loadTitles(Context ctx) {
        // Titles are resolved once with the activity context and stay fixed for the adapter's
        // lifetime.
        titles = new String[TAB_TITLE_IDS.length];

        for(int i = 0; i < TAB_TITLE_IDS.length; i++)
            titles[i] = ctx.getString(TAB_TITLE_IDS[i]);
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built per call. Any index past 4 falls back to ChannelsFragment, so a
        // sixth title id still gets a page.
        return i == 0 ? new ConnectionFragment() :
                i == 1 ? new GeoIpFragment() :
                        i == 2 ? new NetListFragment() :
                                i == 3 ? new ChannelsFragment() :
                                        i == 4 ? new GraphFragment() : new ChannelsFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range. With five titles, position 5 would map back to the
        // first title.
        return titles[position % titles.length].toUpperCase(Locale.getDefault());
    }

    @Override
    public int getCount() {
        // Tied to the id array, so adding a title id also adds a page, which getItem then fills.
        return TAB_TITLE_IDS.length;
    }
}
