/*
 * Exposes MessagingModule.settings through a Factory that needs no inputs; the root caches it with
 * DoubleCheck and stores it as tokenProvider.
 */
package messaging.injection;

import d7.u_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsFactory implements Factory<u_2> {
  public final MessagingModule module;

  public ProvideSettingsFactory(MessagingModule module) {
    this.module = module;
  }

  @Override
  public u_2 get() {
    return provideSettings(module);
  }

  public static ProvideSettingsFactory create(MessagingModule module) {
    return new ProvideSettingsFactory(module);
  }

  public static u_2 provideSettings(MessagingModule instance) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.settings());
  }
}
