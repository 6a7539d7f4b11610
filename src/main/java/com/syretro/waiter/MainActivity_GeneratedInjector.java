package com.syretro.waiter;

// Injection marker for com.syretro.waiter.MainActivity, whose static bindings were contributed to
// com.syretro.waiter.WaiterApp_HiltComponents.ActivityC
public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this, so MainActivity is injected from the activity component.
   */
  void injectMainActivity(MainActivity mainActivity);
}
