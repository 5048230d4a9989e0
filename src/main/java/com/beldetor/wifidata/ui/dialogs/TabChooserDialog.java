/*
 * A single-choice dialog that lists every tab title from TabPagerAdapter.TAB_TITLE_IDS with a
 * given tab preselected. On OK it reports the chosen index to the host activity if that activity
 * implements TabSelectionListener. The choice lives in selectedTab, seeded from the arguments and
 * kept across recreation under the same key.
 */
package com.beldetor.wifidata.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.beldetor.wifidata.R;
import com.beldetor.wifidata.adapter.TabPagerAdapter;

public class TabChooserDialog
    extends AppCompatDialogFragment
{
    /**
     * An index into TAB_TITLE_IDS; it stays 0 when neither saved state nor arguments are present.
     */
    protected int selectedTab;

    public static TabChooserDialog newInstance(int currentItemIndex)
    {
        TabChooserDialog dialog = new TabChooserDialog();

        Bundle args = new Bundle();
        args.putInt("currentItemIndex", currentItemIndex);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so a choice changed before recreation is kept.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("currentItemIndex");
        }
        else if (getArguments() != null) {
            selectedTab = getArguments().getInt("currentItemIndex");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        int[] tabTitleIds = TabPagerAdapter.TAB_TITLE_IDS;
        CharSequence[] tabTitles = new CharSequence[tabTitleIds.length];
        for (int i = 0; i < tabTitleIds.length; i++) {
            tabTitles[i] = getResources().getString(tabTitleIds[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.which_tab_you_want_to_share);
        // Each tap only updates selectedTab; nothing is reported until OK is pressed.
        builder.setSingleChoiceItems(tabTitles, selectedTab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedTab = which;
            }
        });
        // Cancel dismisses without calling the listener, discarding any tapped choice.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentActivity activity = getActivity();
                // If the activity does not implement the interface, OK just dismisses.
                if (activity instanceof TabSelectionListener) {
                    ((TabSelectionListener) activity).onTabSelected(selectedTab);
                }
            }
        });

        Dialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Uses the same key as the arguments, so onCreate reads either bundle the same way.
        outState.putInt("currentItemIndex", selectedTab);
    }

    /**
     * Implemented by the host activity to receive the index of the chosen tab.
     */
    public interface TabSelectionListener
    {
        void onTabSelected(int tabIndex);
    }
}
