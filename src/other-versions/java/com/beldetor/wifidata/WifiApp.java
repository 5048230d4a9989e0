/*
 * Application that holds the app-wide component in a manager and hands it out through
 * getComponent. onCreate runs inject, which calls the framework onCreate, and only afterwards
 * looks up the AppEntryPoint kept in appComponent.
 */
package com.beldetor.wifidata;

import managers.AppComponentManager;

import components.ComponentHolder;

import suppliers.AppComponentSupplier;

import store.StoreType;

import injectors.WifiAppInjector;

import entrypoints.AppEntryPoint;

import access.EntryPointFinder;

import android.app.Application;

public final class WifiApp extends Application implements ComponentHolder {
  public static final StoreType store = StoreType.GooglePlay;
  public final AppComponentManager componentManager = new AppComponentManager(new AppComponentSupplier(this, 3));
  public boolean injected = false;
  public AppEntryPoint appComponent;

  @Override
  public final void onCreate() {
    inject();
    appComponent = (AppEntryPoint) EntryPointFinder.find(this, AppEntryPoint.class);
  }

  public final void inject() {
    // The flag means only the first call fetches the component, but super.onCreate runs on every
    // call.
    if (!injected) {
      injected = true;
      ((WifiAppInjector) componentManager.getComponent()).getClass();
    }
    super.onCreate();
  }

  @Override
  public final Object getComponent() {
    return componentManager.getComponent();
  }

}
