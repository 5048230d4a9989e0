/*
 * Ties a billing connection to a lifecycle. On start, connect subscribes to the Flowable from
 * connectable.connect() with a LambdaSubscriber that only logs values, errors and completion
 * through the three logger singletons and requests without limit. It keeps that subscriber as the
 * Disposable. On stop, disconnect calls h() on the stored Disposable if one exists.
 */
package com.jalvivo.rxbilling.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import o.a.a;

import reactive.billing.client.connection.Connectable;

/**
 * <p>
 *     Connects to the billing source when the lifecycle starts and disconnects when it stops.
 * </p>
 */
public final class BillingConnectionManager<T> implements LifecycleObserver {

    public final Connectable<T> connectable;
    /**
     * Set only by connect and null before the first start, which is why disconnect checks it. It
     * is never cleared, so a second stop calls h() on the same subscriber again.
     */
    public Disposable disposable;

    /**
     * @param connectable - connectable source emitting values until disconnected.
     */
    public BillingConnectionManager(Connectable<T> connectable) {
        this.connectable = connectable;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void connect() {
        a.a("connect");
        Flowable<T> flowable = connectable.connect();
        // Log every emission, error and completion until disconnected
        ObjectHelper.requireNonNull(NextValueLogger.NEXT_LOGGER, "onNext is null");
        ObjectHelper.requireNonNull(ErrorLogger.ERROR_LOGGER, "onError is null");
        ObjectHelper.requireNonNull(CompletionLogger.COMPLETE_LOGGER, "onComplete is null");
        ObjectHelper.requireNonNull(FlowableInternalHelper.RequestMax.INSTANCE, "onSubscribe is null");
        LambdaSubscriber<T> subscriber = new LambdaSubscriber<>(NextValueLogger.NEXT_LOGGER,
                ErrorLogger.ERROR_LOGGER, CompletionLogger.COMPLETE_LOGGER,
                FlowableInternalHelper.RequestMax.INSTANCE);
        flowable.subscribe(subscriber);
        // Each start overwrites the stored subscriber without touching the previous one, so
        // connect and disconnect are meant to alternate.
        disposable = subscriber;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void disconnect() {
        a.a("disconnect");
        Disposable localDisposable = disposable;
        if (localDisposable != null) {
            localDisposable.h();
        }
    }
}
