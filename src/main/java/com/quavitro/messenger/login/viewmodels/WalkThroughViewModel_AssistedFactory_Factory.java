/*
 * Provides WalkThroughViewModel_AssistedFactory instances. With no dependencies to hold, one
 * shared factory object serves all callers of create.
 */
package com.quavitro.messenger.login.viewmodels;

import dagger.internal.Factory;

public final class WalkThroughViewModel_AssistedFactory_Factory implements Factory<WalkThroughViewModel_AssistedFactory> {
  @Override
  public WalkThroughViewModel_AssistedFactory get() {
    return newInstance();
  }

  public static WalkThroughViewModel_AssistedFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WalkThroughViewModel_AssistedFactory newInstance() {
    return new WalkThroughViewModel_AssistedFactory();
  }

  /**
   * The holder class defers creating the shared instance until create is first called, and it
   * relies on class initialization for thread safety.
   */
  private static final class InstanceHolder {
    private static final WalkThroughViewModel_AssistedFactory_Factory INSTANCE = new WalkThroughViewModel_AssistedFactory_Factory();
  }
}
