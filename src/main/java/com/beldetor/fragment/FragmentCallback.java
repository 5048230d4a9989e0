/*
 * Callback invoked with one value of type T, such as each matched fragment.
 */
package com.beldetor.fragment;

public interface FragmentCallback<T> {

    void accept(T fragment);

}
