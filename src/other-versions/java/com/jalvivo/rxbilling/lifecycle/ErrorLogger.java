/*
 * Error callback: it casts the received object to Throwable, so any other type throws
 * ClassCastException, then passes it to b on each entry of a.b.
 */
package com.jalvivo.rxbilling.lifecycle;

import io.reactivex.functions.Consumer;

import o.a.a;

public final class ErrorLogger<T> implements Consumer {
    public static final ErrorLogger ERROR_LOGGER = new ErrorLogger<>();

    @Override
    public void accept(Object throwable) {
        Throwable error = (Throwable) throwable;
        // Pass the error to each registered logger
        a.b[] loggers = a.b;
        for (a.b logger : loggers) {
            logger.b(error);
        }
    }
}
