/*
 * Screen where the user picks one of three subscription plans and then subscribes. The constructor
 * only sets up a LazyViewModel for BuyPremiumViewModel, which is fetched later through getValue.
 * onCreate needs rxBilling to be assigned first. It registers a BillingConnectionObserver and
 * wires the three plan buttons and the subscribe button to PremiumClickListener. It then launches
 * PremiumLaunchBlock and a second coroutine that collects the view model's stateFlow through
 * PremiumStateHandler, gated on r_2.RESUMED. onStart resets uiState to LoadingState and launches
 * LoadProductsBlock in the view model's scope, so every start reloads.
 */
package com.beldetor.wifidata.activities.premium;

import viewmodels.LazyViewModel;

import rxbilling.RxBillingClient;

import collections.ListFactory;

import connection.BillingConnectionObserver;

import adapters.BillingAdapter;

import views.RootViewWrapper;

import base.BaseActivity;

import providers.ActivityProvider;

import runtime.KClasses;
import runtime.NullChecks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.r_2;

import premiumui.BuyPremiumViewModel;
import premiumui.LoadProductsBlock;
import premiumui.LoadingState;
import premiumui.PremiumClickListener;
import premiumui.PremiumLaunchBlock;
import premiumui.PremiumStateHandler;

import com.google.android.gms.internal.play_billing.B_2;
import com.beldetor.wifidata.R;

import coroutines.CoroutineLauncher;

import java.util.List;

import flows.FlowCollectBlock;
import flows.FlowSource;
import flows.StateSource;
import flows.TransformedFlow;

public final class BuyPremiumActivity extends BaseActivity {

  public RootViewWrapper rootViewWrapper;
  /**
   * Built from the view model class and three ActivityProvider instances with indexes 8, 7 and 9;
   * these are passed in that order after the class.
   */
  public final LazyViewModel viewModel;
  public BillingAdapter billingAdapter;
  /**
   * Must be assigned before onCreate, because onCreate goes to NullChecks.throwUninitialized when
   * it is still null.
   */
  public RxBillingClient rxBilling;
  public TextView priceText;
  public View loadingView;
  public View emptyView;
  public List buttonList;
  /**
   * The three plan radio buttons in the order monthly, yearly, discounted monthly; null until
   * onCreate fills it.
   */
  public List planButtons;

  public BuyPremiumActivity() {
    super(3);
    ActivityProvider factoryProducer = new ActivityProvider(this, 7);
    this.viewModel = new LazyViewModel(KClasses.of(BuyPremiumViewModel.class),
    new ActivityProvider(this, 8),
    factoryProducer,
    new ActivityProvider(this, 9));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);
    Toolbar toolbar = findViewById(R.id.toolbar);
    G(toolbar);
    B_2 actionBar = x();
    if (actionBar != null) {
      actionBar.D(15);
    }
    // Every view and listener setup below runs only in this branch, so a missing billing client
    // stops onCreate before any button is wired.
    RxBillingClient billingClient = this.rxBilling;
    if (billingClient != null) {
      BillingConnectionObserver observer = new BillingConnectionObserver(billingClient);
      this.u.a(observer);
      RadioButton monthlyPlanButton = (RadioButton) findViewById(R.id.premiumMonthlyPlan);
      // Each PremiumClickListener gets this activity and an index: 0, 1 and 2 for the plan buttons
      // and 3 for the subscribe button. The index is the only thing that tells the listeners
      // apart.
      monthlyPlanButton.setOnClickListener(new PremiumClickListener(this, 0));
      RadioButton yearlyPlanButton = (RadioButton) findViewById(R.id.premiumYearlyPlan);
      yearlyPlanButton.setOnClickListener(new PremiumClickListener(this, 1));
      RadioButton discountPlanButton = (RadioButton) findViewById(R.id.premiumMonthlyPlanDiscount);
      discountPlanButton.setOnClickListener(new PremiumClickListener(this, 2));
      planButtons = ListFactory.fromArray(new RadioButton[] {
        monthlyPlanButton,
        yearlyPlanButton,
        discountPlanButton
      });
      // The content root is checked for null with NullChecks before it is wrapped in
      // rootViewWrapper.
      View contentView = findViewById(android.R.id.content);
      NullChecks.checkExpression(contentView, "findViewById(...)");
      this.rootViewWrapper = new RootViewWrapper(contentView);
      this.loadingView = this.findViewById(R.id.buyPremiumLoading);
      this.emptyView = this.findViewById(R.id.premiumEmpty);
      this.priceText = (TextView) this.findViewById(R.id.premiumPriceText);
      View subscribeButton = this.findViewById(R.id.premiumSubscribeButton);
      subscribeButton.setOnClickListener(new PremiumClickListener(this, 3));
      // PremiumLaunchBlock runs in its own coroutine, launched before state collection is set up.
      CoroutineLauncher.launch(c0_2.h(this), null, null, new PremiumLaunchBlock(this, null), 3);
      StateSource stateFlow = ((BuyPremiumViewModel) this.viewModel.getValue()).stateFlow;
      PremiumStateHandler stateHandler = new PremiumStateHandler(this, null);
      // collect the view model's state only while the activity is resumed
      FlowSource lifecycleFlow = c0_2.f(new TransformedFlow(stateFlow, stateHandler, 1), this.u, r_2.RESUMED);
      // Collecting lifecycleFlow happens in a separate coroutine, so state handling does not wait
      // on PremiumLaunchBlock.
      CoroutineLauncher.launch(c0_2.h(this), null, null, new FlowCollectBlock(lifecycleFlow, null), 3);
    } else {
      // always throws for the uninitialized injected property
      NullChecks.throwUninitialized("rxBilling");
      // This only closes the branch for the compiler; if it is ever reached it throws a
      // NullPointerException.
      throw null;
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    NullChecks.checkParameter(item, "item");
    boolean handled;
    // The toolbar's up button arrives as android.R.id.home and closes this screen; every other
    // item goes to the superclass.
    if (item.getItemId() == android.R.id.home) {
      this.finish();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  public final void onStart() {
    super.onStart();
    final BuyPremiumViewModel premiumViewModel = (BuyPremiumViewModel) this.viewModel.getValue();
    LoadingState loadingState = LoadingState.INSTANCE;
    // LoadingState is set synchronously before the load coroutine starts, so observers see loading
    // first on each start.
    premiumViewModel.uiState.setValue(loadingState);
    CoroutineLauncher.launch(c0_2.j(premiumViewModel), null, null, new LoadProductsBlock(premiumViewModel, null), 3);
  }
}
