/*
 * Tracks the fragments a ViewPager shows, keyed by position, and lets callers fetch or filter
 * them. The pager's instantiateItem call goes to instantiateAndTrack, which takes the fragment
 * from FragmentPagerAdapter and records it. destroyItem forgets that entry. getFragments copies
 * the tracked fragments into a new list, and getFragmentsOfType and forEachOfType filter that copy
 * by runtime class.
 */
package com.beldetor.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record, by pager position, of each fragment that instantiateItem returns, so that
 * callers can reach the live pages.
 */
public abstract class TypedFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    /**
     * Holds only the positions passed to instantiateItem that have not since been passed to
     * destroyItem.
     */
    private SparseArray<T> fragmentsByPosition;

    public TypedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentsByPosition = new SparseArray<T>();
    }

    @SuppressWarnings("unchecked")
    public T getFragment(int position) {
        // Returns null for a position that is not currently tracked.
        return (T)fragmentsByPosition.get(position);
    }


    public List<T> getFragments() {
        return toList(fragmentsByPosition);
    }

    public <X> void forEachOfType(FragmentCallback<X> callback, Class<X> fragmentClass) {
        List<X> matchingFragments = getFragmentsOfType(fragmentClass);
        // The loop walks a freshly built list, so a callback that leads to destroyItem does not
        // disturb this iteration.
        for(X fragment : matchingFragments) {
            callback.accept(fragment);
        }
    }

    @SuppressWarnings("unchecked")
    public T instantiateAndTrack(ViewGroup container, int position) {
        // Because T is erased to Fragment, this cast only checks at runtime that the item is a
        // Fragment.
        T fragment = (T)super.instantiateItem(container, position);
        // A second instantiation at the same position replaces the earlier entry.
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateAndTrack(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super.destroyItem runs, so this position is untracked even if that
        // call throws.
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }

    public <X> List<X> getFragmentsOfType(Class<X> fragmentClass) {
        return collectFragments(this, fragmentClass);
    }

    public static <C> List<C> toList(SparseArray<C> array) {
        if (array == null) {
            // A null array gives null rather than an empty list.
            return null;
        }
        // Values come out in ascending key order, so pages appear by position; for example,
        // tracked positions 2, 0 and 1 give the pages for 0, 1 and 2 in that order.
        List<C> list = new ArrayList<C>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment, X> List<X> collectFragments(TypedFragmentPagerAdapter<T> adapter,
                                                                   Class<X> fragmentClass) {
        List<X> matchingFragments = new ArrayList<X>();
        List<T> fragments = adapter.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragmentClass.isInstance(fragment)) {
                matchingFragments.add((X) fragment);
            }
        }
        return matchingFragments;
    }

}
