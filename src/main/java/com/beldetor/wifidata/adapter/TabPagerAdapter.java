package com.beldetor.wifidata.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.beldetor.fragment.TypedFragmentPagerAdapter;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.fragment.AccessPointFragment;
import com.beldetor.wifidata.fragment.ChannelFragment;
import com.beldetor.wifidata.fragment.ConnectionFragment;
import com.beldetor.wifidata.fragment.ExternalFragment;
import com.beldetor.wifidata.fragment.GraphFragment;

import java.util.Locale;

/**
 * Five tabs. The order of TAB_TITLE_IDS must match the index order in getItem, or titles label the
 * wrong fragments.
 */
public class TabPagerAdapter extends TypedFragmentPagerAdapter<Fragment> {
    public static int[] TAB_TITLE_IDS = new int[]{R.string.tab_connection, R.string.tab_external, R.string.tab_ap, R.string.tab_channels, R.string.tab_signal};
    private String[] titles;

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        loadTitles(activity);
    }

    /**
     * Titles are resolved once, with the activity's context, so later lookups don't need a
     * Context.
     */
    private void loadTitles(Context ctx) {
        titles = new String[TAB_TITLE_IDS.length];

        for(int i = 0; i < TAB_TITLE_IDS.length; i++)
            titles[i] = ctx.getString(TAB_TITLE_IDS[i]);
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built per call. Any index past 4 falls back to ChannelFragment, so a
        // sixth title id still gets a page.
        return i == 0 ? new ConnectionFragment() :
                i == 1 ? new ExternalFragment() :
                        i == 2 ? new AccessPointFragment() :
                                i == 3 ? new ChannelFragment() :
                                        i == 4 ? new GraphFragment() : new ChannelFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps positions. With 5 titles, position 5 shows title 0.
        return titles[position % titles.length].toUpperCase(Locale.getDefault());
    }

    @Override
    public int getCount() {
        // The tab count comes from the title array alone, so getItem has to be extended with it.
        return TAB_TITLE_IDS.length;
    }
}
