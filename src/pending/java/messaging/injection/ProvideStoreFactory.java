/*
 * Turns MessagingModule.store into a Factory that takes a context and a service. Each get() reads
 * both providers, so the root sets this up after serviceProvider in initialize and caches the
 * result with DoubleCheck.
 */
package messaging.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import service.ConversationService;
import service.ConversationStore;

public final class ProvideStoreFactory implements Factory<ConversationStore> {
  public final Provider<Context> contextProvider;

  public final MessagingModule module;

  public final Provider<ConversationService> serviceProvider;

  public ProvideStoreFactory(MessagingModule module, Provider<Context> contextProvider,
      Provider<ConversationService> serviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ConversationStore get() {
    // serviceProvider is read on each get(); in the root it is cached, so every store built
    // receives the same service.
    return provideStore(module, contextProvider.get(), serviceProvider.get());
  }

  public static ProvideStoreFactory create(MessagingModule module,
      Provider<Context> contextProvider, Provider<ConversationService> serviceProvider) {
    return new ProvideStoreFactory(module, contextProvider, serviceProvider);
  }

  public static ConversationStore provideStore(MessagingModule instance, Context context,
      ConversationService service) {
    // A null from the module fails here with a NullPointerException instead of reaching a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.store(context, service));
  }
}
