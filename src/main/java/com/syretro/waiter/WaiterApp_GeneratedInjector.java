package com.syretro.waiter;

// Injection marker for com.syretro.waiter.WaiterApp, whose static bindings were contributed to
// com.syretro.waiter.WaiterApp_HiltComponents.SingletonC
public interface WaiterApp_GeneratedInjector {
  /**
   * SingletonC implements this, so WaiterApp is injected from the root component.
   */
  void injectWaiterApp(WaiterApp waiterApp);
}
