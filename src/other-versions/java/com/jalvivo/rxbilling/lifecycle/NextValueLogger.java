/*
 * A Consumer that passes String.valueOf of each emitted value to a.a, with null written as "null".
 */
package com.jalvivo.rxbilling.lifecycle;

import io.reactivex.functions.Consumer;

import o.a.a;

public final class NextValueLogger<T> implements Consumer<T> {
    public static final NextValueLogger NEXT_LOGGER = new NextValueLogger<>();

    @Override
    public final void accept(T nextValue) {
        a.a(String.valueOf(nextValue));
    }
}
