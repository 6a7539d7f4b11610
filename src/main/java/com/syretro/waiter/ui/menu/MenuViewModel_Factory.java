/*
 * Supplies MenuViewModel objects to Dagger. The create method keeps providers for MenuRepository
 * and OrderRepository. Each get call asks both for a value, menu first, and passes them to
 * newInstance, which just invokes the MenuViewModel constructor.
 */
package com.syretro.waiter.ui.menu;

import com.syretro.core.data.repository.MenuRepository;
import com.syretro.core.data.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  public MenuViewModel_Factory(Provider<MenuRepository> menuRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public MenuViewModel get() {
    // Dependencies are fetched on each get call rather than at construction, so sharing a
    // repository between view models is decided by that repository's provider.
    return newInstance(menuRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static MenuViewModel_Factory create(
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new MenuViewModel_Factory(menuRepositoryProvider, orderRepositoryProvider);
  }

  /**
   * Static entry point for callers that already have both repositories and need no providers.
   */
  public static MenuViewModel newInstance(MenuRepository menuRepository,
      OrderRepository orderRepository) {
    return new MenuViewModel(menuRepository, orderRepository);
  }
}
