package com.jalvivo.rxbilling.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Routes lifecycle events to the manager: ON_START calls connect and ON_STOP calls disconnect.
 * onAny dispatches and all other events do nothing. When a MethodCallsLogger is given, each call
 * runs only if approveCall, keyed by the method name and 1, returns true.
 */
public class BillingConnectionManager_LifecycleAdapter implements GeneratedAdapter {
  public final BillingConnectionManager manager;

  public BillingConnectionManager_LifecycleAdapter(BillingConnectionManager manager) {
    this.manager = manager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger
          || logger.approveCall("connect", 1)) {
        manager.connect();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger
          || logger.approveCall("disconnect", 1)) {
        manager.disconnect();
      }
      return;
    }
  }
}
