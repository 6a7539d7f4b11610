/*
 * Registers CartViewModel with the ViewModel factory in two halves. BindsModule puts the instance
 * into the ViewModel map, and KeyModule adds its class key to the key set.
 */
package com.syretro.waiter.ui.cart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CartViewModel_HiltModules {
  private CartViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CartViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CartViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true is only a marker; the presence of an entry under the CartViewModel key is
     * what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CartViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
