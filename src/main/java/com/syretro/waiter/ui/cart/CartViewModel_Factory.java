/*
 * Builds CartViewModel instances for the injector from two repository providers. get resolves an
 * OrderRepository and a MenuRepository from the providers on each call and hands them to
 * newInstance, which calls the constructor directly.
 */
package com.syretro.waiter.ui.cart;

import com.syretro.core.data.repository.MenuRepository;
import com.syretro.core.data.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  public CartViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
  }

  /**
   * Both providers are asked again on every call, so whether repositories are shared depends on
   * their bindings' scopes, not on this factory.
   */
  @Override
  public CartViewModel get() {
    return newInstance(orderRepositoryProvider.get(), menuRepositoryProvider.get());
  }

  public static CartViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider) {
    return new CartViewModel_Factory(orderRepositoryProvider, menuRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both repositories build the ViewModel without providers.
   */
  public static CartViewModel newInstance(OrderRepository orderRepository,
      MenuRepository menuRepository) {
    return new CartViewModel(orderRepository, menuRepository);
  }
}
