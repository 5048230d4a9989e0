/*
 * Wraps a BroadcastReceiver so its registration follows a lifecycle: the f callback registers it
 * for every stored action, and the g callback unregisters it. Each incoming intent's action is
 * checked against the same list before the callback runs, so a broadcast with any other action is
 * dropped. Subclasses pass the actions and callback through the constructor and may override f to
 * do more work after calling super.
 */
package com.beldetor.wifidata.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import j.k.e_2;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class ReceiverHelper implements DefaultLifecycleObserver {

  @Override
  public void f(LifecycleOwner owner) {
    if (owner == null) {
      Intrinsics.f("owner");
      throw null;
    }
    IntentFilter filter = new IntentFilter();
    for (String action : actions) {
      filter.addAction(action);
    }

    // Registration goes through the stored context, not the owner, so the receiver stays
    // registered until g runs.
    context.registerReceiver(receiver, filter);
  }

  @Override
  public void g(LifecycleOwner owner) {
    if (owner == null) {
      Intrinsics.f("owner");
      throw null;
    }
    try {
      this.context.unregisterReceiver(this.receiver);
    } catch (Exception ignored) {
      // the receiver was not registered
    }
  }

  public final Context context;
  public final Function1<Intent, Unit> callback;
  public List<String> actions;
  public BroadcastReceiver receiver;

  public ReceiverHelper(final Context context, final List<String> actions, Function1<? super Intent, Unit> callback) {
    this.context = context;
    // The cast narrows the wildcard type; onReceive only ever passes an Intent to the callback.
    this.callback = (Function1<Intent, Unit>) callback;
    this.actions = e_2.i(actions);
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (context == null) {
          Intrinsics.f("context");
          throw null;
        }
        if (intent == null) {
          Intrinsics.f("intent");
          throw null;
        }
        Collection<String> registeredActions = ReceiverHelper.this.actions;
        String action = intent.getAction();
        if (registeredActions == null) {
          Intrinsics.f("$this$contains");
          throw null;
        }
        // The filter already limits which actions arrive, but this check ties the callback to the
        // list as it stands at receive time, since actions is a public, non-final field.
        if (registeredActions.contains(action)) {
          ReceiverHelper.this.callback.invoke(intent);
        } 
      }
    };
  }
}
