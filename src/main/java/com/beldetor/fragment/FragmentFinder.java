/*
 * Resolves an object of a requested class from around a fragment: first its target fragment, then
 * its parent fragment, then its hosting activity. findFragment returns the first non-null match in
 * that order, or null if nothing matches. Each lookup goes through castIfInstance, which yields
 * null both for a missing object and for one of the wrong class.
 */
package com.beldetor.fragment;

import androidx.fragment.app.Fragment;

public class FragmentFinder {

    public static<T> T findFragment(Fragment fragment, Class<T> fragmentClass) {
        // All three lookups run before any choice is made, and the if-chain below sets the
        // precedence.
        T targetFragment = findInTarget(fragment, fragmentClass);
        T parentFragment = findInParent(fragment, fragmentClass);
        T activityFragment = findInActivity(fragment, fragmentClass);
        T resultFragment = null;
        if (targetFragment != null) {
            resultFragment = targetFragment;
        } else if (parentFragment != null) {
            resultFragment = parentFragment;
        } else if (activityFragment != null) {
            resultFragment = activityFragment;
        }
        return resultFragment;
    }

    /**
     * Checks the target fragment against fragmentClass.
     */
    public static<T> T findInTarget(Fragment fragment, Class<T> fragmentClass) {
        Fragment targetFragment = fragment.getTargetFragment();
        return castIfInstance(targetFragment, fragmentClass);
    }

    /**
     * Checks the parent fragment against fragmentClass.
     */
    public static<T> T findInParent(Fragment fragment, Class<T> fragmentClass) {
        Fragment parentFragment = fragment.getParentFragment();
        return castIfInstance(parentFragment, fragmentClass);
    }

    /**
     * Checks the activity against fragmentClass.
     */
    public static<T> T findInActivity(Fragment fragment, Class<T> fragmentClass) {
        // The activity is typed as Object, so fragmentClass can be any type the activity
        // implements, not only a Fragment subclass.
        Object activity = fragment.getActivity();
        return castIfInstance(activity, fragmentClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> T castIfInstance(Object object, Class<T> targetClass) {
        // isInstance is false for null, so this also covers a fragment with no target, parent or
        // activity.
        if (!targetClass.isInstance(object)) {
            return null;
        }
        return (T)object;
    }

}
