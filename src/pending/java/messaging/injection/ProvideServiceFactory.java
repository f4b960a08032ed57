/*
 * Wraps MessagingModule.service as a Factory whose get() reads the token-store provider and passes
 * its value to the module. In the root, that provider is uncached, but the root wraps this factory
 * in DoubleCheck, so a token store is fetched only once.
 */
package messaging.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import repository.TokenStore;

import service.ConversationService;

public final class ProvideServiceFactory implements Factory<ConversationService> {
  public final MessagingModule module;

  public final Provider<TokenStore> tokenStoreProvider;

  public ProvideServiceFactory(MessagingModule module, Provider<TokenStore> tokenStoreProvider) {
    this.module = module;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ConversationService get() {
    return provideService(module, tokenStoreProvider.get());
  }

  public static ProvideServiceFactory create(MessagingModule module,
      Provider<TokenStore> tokenStoreProvider) {
    return new ProvideServiceFactory(module, tokenStoreProvider);
  }

  public static ConversationService provideService(MessagingModule instance,
      TokenStore tokenStore) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.service(tokenStore));
  }
}
