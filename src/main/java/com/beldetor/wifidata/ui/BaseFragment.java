package com.beldetor.wifidata.ui;

import androidx.fragment.app.Fragment;

/**
 * The base of the program's Java tabs.
 */
public abstract class BaseFragment extends Fragment {
}
