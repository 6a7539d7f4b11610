/*
 * Builds DashboardViewModel objects for Dagger. The create method stores two providers. Each get
 * call asks both providers for a value, API service first, then passes them to newInstance, which
 * only calls the constructor.
 */
package com.syretro.waiter.ui.dashboard;

import com.syretro.core.data.api.StaffApiService;
import com.syretro.core.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<StaffApiService> apiServiceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public DashboardViewModel_Factory(Provider<StaffApiService> apiServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Providers are read on every get, not when the factory is built. Each call yields a new view
    // model, and whether two of them share a dependency depends on that provider's scoping.
    return newInstance(apiServiceProvider.get(), authRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<StaffApiService> apiServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new DashboardViewModel_Factory(apiServiceProvider, authRepositoryProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without wrapping
   * them in providers.
   */
  public static DashboardViewModel newInstance(StaffApiService apiService,
      AuthRepository authRepository) {
    return new DashboardViewModel(apiService, authRepository);
  }
}
