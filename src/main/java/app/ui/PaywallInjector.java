package app.ui;

import com.obdarel.PaywallActivity;

/** Entry point for Dagger injection in PaywallActivity. */
public interface PaywallInjector {
  /**
   * PaywallInjectListener casts the generated component to this type and calls this.
   */
  void injectPaywallActivity(PaywallActivity paywallActivity);
}
