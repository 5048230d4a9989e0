/*
 * An Action used as the completion callback that passes the text "onComplete" to o.a.a.a.
 */
package com.jalvivo.rxbilling.lifecycle;

import io.reactivex.functions.Action;

public final class CompletionLogger implements Action {
    public static final CompletionLogger COMPLETE_LOGGER = new CompletionLogger();

    @Override
    public final void run() {
        o.a.a.a("onComplete");
    }
}
