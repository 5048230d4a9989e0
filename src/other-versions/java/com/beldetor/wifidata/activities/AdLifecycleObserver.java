/*
 * Ties an ad view to a lifecycle owner. Each of the three overridden lifecycle callbacks throws on
 * a null owner and otherwise calls a different method on the held view, so the observer does
 * nothing until it is added to a lifecycle.
 */
package com.beldetor.wifidata.activities;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdLifecycleObserver implements DefaultLifecycleObserver {	
	public final AdView adView;

	@Override
	public void a(LifecycleOwner owner) {
		if (owner == null) {
			Intrinsics.f("owner");
			throw null;
		}
		this.adView.d();
	}

	@Override
	public void b(LifecycleOwner owner) {
		if (owner == null) {
			Intrinsics.f("owner");
			throw null;
		}
		this.adView.a();
	}

	@Override
	public void e(LifecycleOwner owner) {
		if (owner == null) {
			Intrinsics.f("owner");
			throw null;
		}
		this.adView.c();
	}

	public AdLifecycleObserver(AdView adView) {
		this.adView = adView;
	}
}
