/*
 * Adapts MessagingModule.repository to Dagger's Factory interface. get() pulls a Clock and a
 * ConversationStore from its providers on every call and hands them to the module. create is how
 * the root component builds the factory before wrapping it in DoubleCheck, since the factory
 * itself caches nothing.
 */
package messaging.injection;

import common.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import repository.Repository;

import service.ConversationStore;

public final class ProvideRepositoryFactory implements Factory<Repository> {
  public final Provider<Clock> clockProvider;

  public final MessagingModule module;

  public final Provider<ConversationStore> storeProvider;

  public ProvideRepositoryFactory(MessagingModule module, Provider<Clock> clockProvider,
      Provider<ConversationStore> storeProvider) {
    this.module = module;
    this.clockProvider = clockProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Repository get() {
    // Both providers are read on every call. In the root, the clock provider is a fresh time
    // provider and the store provider is cached.
    return provideRepository(module, clockProvider.get(), storeProvider.get());
  }

  public static ProvideRepositoryFactory create(MessagingModule module,
      Provider<Clock> clockProvider, Provider<ConversationStore> storeProvider) {
    return new ProvideRepositoryFactory(module, clockProvider, storeProvider);
  }

  /**
   * Static, so the module call can also be made without a factory instance.
   */
  public static Repository provideRepository(MessagingModule instance, Clock clock,
      ConversationStore store) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers never receive a null Repository.
    return Preconditions.checkNotNullFromProvides(instance.repository(clock, store));
  }
}
