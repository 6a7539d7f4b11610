/*
 * Base Application that owns the app-wide Hilt singleton component and injects WaiterApp's fields.
 * ApplicationComponentManager builds the component from the supplier below on first request.
 * onCreate injects before calling super.onCreate, so fields are set before WaiterApp's own code
 * that follows its super call.
 */
package com.syretro.waiter;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-written stand-in for what hilt-compiler generates for an @HiltAndroidApp class. */
public abstract class Hilt_WaiterApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              // Runs only when the component is first requested; the ApplicationContextModule
              // gives the graph this Application as its context.
              return DaggerWaiterApp_HiltComponents_SingletonC.builder()
                  .applicationContextModule(new ApplicationContextModule(Hilt_WaiterApp.this))
                  .build();
            }
          });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Guard keeps a second call from injecting twice.
    if (!injected) {
      injected = true;
      ((WaiterApp_GeneratedInjector) generatedComponent()).injectWaiterApp(UnsafeCasts.<WaiterApp>unsafeCast(this));
    }
  }
}
