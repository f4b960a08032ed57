/*
 * Assembles the messaging object graph with Dagger's runtime helpers. A builder checks ten
 * caller-supplied values for null and passes them to a root component, together with new
 * MessagingModule, SdkModule and NetworkModule instances. The root's initialize links providers
 * into a chain that runs from the client id and context up to a repository. Three subcomponent
 * builders each keep a reference to that root and read its fields and providers, so the root must
 * be fully constructed before any builder is used. The image-viewer and conversation subcomponents
 * rebuild their screen arguments on every inject call, while the conversations-list subcomponent
 * caches its providers per instance.
 */
package messaging.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistryOwner;

import api.ApiFactory;

import app.auth.MapContract;

import client.TrustedHttpClient;

import common.Clock;
import common.ClockModule_TimeFactory;
import common.Timer;
import common.ViewModelFactory;

import conversation.ConversationMembersInjector;
import conversation.GeoPosition;
import conversation.ImageViewerMembersInjector;
import conversation.LocationHistoryEntry;
import conversation.PresenterDependencies;
import conversation.ScreenArgs;
import conversation.StoreFactory;

import conversationkit.ConversationKitClient;

import conversationslist.ComputationFlagModule_FlagFactory;
import conversationslist.ConversationsListModule;
import conversationslist.ConversationsListSubcomponent;
import conversationslist.IoDispatcherModule_ComputationDispatcherFactory;
import conversationslist.ListModule_SdkFactoryFactory;
import conversationslist.ListPresenterModule;
import conversationslist.ListRepositoryModule_ServiceFactory;
import conversationslist.ListSettingsModule_StoreFactory;
import conversationslist.ListViewPresenterModule_PresenterFactory;
import conversationslist.LocaleModule_LocaleFactory;
import conversationslist.SchedulerModule_IoDispatcherFactory;

import core.Dependency;
import core.Storage;

import d7.u_2;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import datastore.DataStore;
import datastore.DataStoreModule_PreferencesFactory;

import io.ConversationEntryMapper;
import io.ConversationsListRepository;
import entries.EntryFactory;
import entries.EntryFactoryModule_EntryFactoryFactory;
import entries.MapperModule_EntryMapperFactory;
import entries.RepositoryModule_ProviderFactory;

import events.ApiClient;
import events.ApiFactoryProvider;
import events.EventFactory;
import events.RepositoryDependency;
import events.RepositoryImpl;

import gl.z_2;

import http.HttpClient;

import java.util.Locale;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import app.provider.ConversationsListInMemoryCache;
import listdata.DependencyProvider;
import listdata.DependentProvider_Factory;
import listdata.ListSettings;
import app.provider.ProviderFactory;

import listscreen.ConversationsListPresenter;
import listscreen.ListMembersInjector;

import network.ApiDependencyFactory;
import network.NetworkModule;

import repository.Repository;
import repository.TokenStore;
import repository.TokenStoreModule_TokenStoreFactory;

import screen.ConversationSubcomponent;
import screen.ImageViewerSubcomponent;
import screen.OtherFactoryModule;
import screen.PresenterFactoryModule;
import screen.ScreenArgsFactory;
import screen.SomeFactoryModule;
import screen.StoreFactoryModule;
import screen.SubcomponentModule;
import screen.UseCaseFactoryModule;
import screen.ViewModelFactoryModule;
import screen.ViewModule;

import sdk.ApiFactoryModule_ApiFactoryFactory;
import sdk.ConfigModule_HttpClientFactory;
import sdk.OkHttpFactory;
import sdk.PermissionModule_SettingsFactory;
import sdk.SdkConfig;
import sdk.SdkConfigFactory;
import sdk.SdkModule;

import service.ConversationService;
import service.ConversationStore;

import settings.Settings;

import zendesk.messaging.android.internal.conversationscreen.ConversationActivity;
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity;
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListActivity;

/**
 * Holds the root component, its builder and the three subcomponents as nested types; callers start
 * from factory().
 */
public final class MessagingComponents {
  /**
   * Returns a new builder on each call. The builder keeps no state, so one builder can create
   * several independent components, and each component gets its own cached providers.
   */
  public static MessagingComponent.Builder factory() {
    return new MessagingComponentFactory();
  }

  public static final class MessagingComponentFactory implements MessagingComponent.Builder {
    @Override
    public MessagingComponent create(Context context, Settings config, String clientId,
        Storage storage, ConversationKitClient configs,
        Function2<? super MapContract, ? super Continuation<? super Unit>, ?> authentication,
        CoroutineScope scope, Dependency clockDependency, Dependency timeDependency,
        TrustedHttpClient subscription) {
      // Each argument is checked before construction, so a null fails here with a
      // NullPointerException rather than later, when a provider first calls get().
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(clientId);
      Preconditions.checkNotNull(storage);
      Preconditions.checkNotNull(configs);
      Preconditions.checkNotNull(authentication);
      Preconditions.checkNotNull(scope);
      Preconditions.checkNotNull(clockDependency);
      Preconditions.checkNotNull(timeDependency);
      Preconditions.checkNotNull(subscription);
      // The three modules are created here, one set per component, so values cached from them are
      // never shared between components built by separate create calls.
      return new MessagingComponentImpl(new MessagingModule(), new SdkModule(), new NetworkModule(), context, config, clientId, storage, configs, authentication, scope, clockDependency, timeDependency, subscription);
    }
  }

  /**
   * Keeps the supplied values twice: as plain fields, which subcomponents and member injectors
   * read directly, and as providers inside the chain that initialize sets up.
   */
  public static final class MessagingComponentImpl implements MessagingComponent {
    public final NetworkModule networkModule;

    public Provider<String> appId;

    public Provider<Context> contextProvider;

    /**
     * Not cached: every get() on this provider runs the preferences factory again, and that
     * happens whenever sdkConfigProvider is read.
     */
    public Provider<DataStore> preferencesProvider;

    /**
     * Also uncached. Its only reader here is okHttpProvider, which caches its first result, so it
     * runs at most once through that path.
     */
    public Provider<SdkConfig> sdkConfigProvider;

    public Provider<z_2> okHttpProvider;

    public Provider<u_2> permissionCheckerProvider;

    public Provider<HttpClient> httpClientProvider;

    public Provider<ApiFactory> apiFactoryProvider;

    /**
     * Cached, and shared beyond the root: list subcomponents feed this same provider into their
     * DependentProvider_Factory, so they all build on the single value produced for this
     * component.
     */
    public Provider<u_2> tokenProvider;

    /**
     * Uncached; its only reader here is the cached serviceProvider.
     */
    public Provider<TokenStore> tokenStoreProvider;

    public Provider<ConversationService> serviceProvider;

    public Provider<ConversationStore> storeProvider;

    public Provider<Repository> sdkProvider;

    public Provider<Storage> userStoreProvider;

    /**
     * Supplies the ConversationKitClient given to create; list subcomponents read it for their
     * repository and presenter factories.
     */
    public Provider<ConversationKitClient> localeProvider;

    public Provider<TrustedHttpClient> subscriptionProvider;

    public final ConversationKitClient conversationKit;

    /**
     * Self-reference handed to each subcomponent builder; it is the same object as this.
     */
    public final MessagingComponentImpl component = this;

    public final Function2<? super MapContract, ? super Continuation<? super Unit>, ?> authentication;

    public final Context context;

    public final Storage storage;

    public final Dependency timeDependency;

    public final Dependency clockDependency;

    public final TrustedHttpClient trustedClient;

    public final CoroutineScope scope;

    public MessagingComponentImpl(MessagingModule messagingModule, SdkModule sdkModule,
        NetworkModule networkModule, Context contextParam, Settings configParam,
        String clientIdParam, Storage storageParam, ConversationKitClient configsParam,
        Function2<? super MapContract, ? super Continuation<? super Unit>, ?> authenticationParam,
        CoroutineScope scopeParam, Dependency clockDependencyParam,
        Dependency timeDependencyParam, TrustedHttpClient subscriptionParam) {

      // The plain fields are set first. The provider fields stay null until initialize returns,
      // which is why the constructor ends with that call.
      this.networkModule = networkModule;
      this.conversationKit = configsParam;
      this.authentication = authenticationParam;
      this.storage = storageParam;
      this.scope = scopeParam;
      this.trustedClient = subscriptionParam;
      this.context = contextParam;
      this.timeDependency = timeDependencyParam;
      this.clockDependency = clockDependencyParam;
      initialize(messagingModule, sdkModule, networkModule, contextParam, configParam, clientIdParam, storageParam, configsParam, authenticationParam, scopeParam, clockDependencyParam, timeDependencyParam, subscriptionParam);
    }

    // Wires the shared providers; only some of them are cached.
    public final void initialize(final MessagingModule messagingModule, final SdkModule sdkModuleParam,
        final NetworkModule networkModuleParam, Context contextParam, Settings configParam,
        String clientIdParam, Storage storageParam, ConversationKitClient configsParam,
        Function2<? super MapContract, ? super Continuation<? super Unit>, ?> authenticationParam,
        CoroutineScope scopeParam, Dependency clockDependencyParam,
        Dependency timeDependencyParam, TrustedHttpClient subscriptionParam) {
      // Order matters here: each factory captures the provider objects already assigned, so moving
      // a line above the one that sets its inputs would pass null into that factory.
      this.appId = InstanceFactory.create(clientIdParam);
      this.contextProvider = InstanceFactory.create(contextParam);
      this.preferencesProvider = DataStoreModule_PreferencesFactory.create(contextProvider);
      this.sdkConfigProvider = SdkConfigFactory.create(preferencesProvider);
      // DoubleCheck makes the first get() compute the value, and later calls, from any thread,
      // return that same instance.
      this.okHttpProvider = DoubleCheck.provider(OkHttpFactory.create(sdkModuleParam, sdkConfigProvider));
      this.permissionCheckerProvider = DoubleCheck.provider(PermissionModule_SettingsFactory.create(sdkModuleParam));
      this.httpClientProvider = DoubleCheck.provider(ConfigModule_HttpClientFactory.create(sdkModuleParam, permissionCheckerProvider));
      // Combines the client id with both HTTP providers. Because this provider is cached,
      // createApi reuses one ApiFactory for every event factory the component builds.
      this.apiFactoryProvider = DoubleCheck.provider(ApiFactoryModule_ApiFactoryFactory.create(sdkModuleParam, appId, okHttpProvider, httpClientProvider));
      // Needs nothing beyond the module, so it is produced once per component and then reused by
      // tokenStoreProvider and by list subcomponents.
      this.tokenProvider = DoubleCheck.provider(ProvideSettingsFactory.create(messagingModule));
      this.tokenStoreProvider = TokenStoreModule_TokenStoreFactory.create(tokenProvider);
      this.serviceProvider = DoubleCheck.provider(ProvideServiceFactory.create(messagingModule, tokenStoreProvider));
      this.storeProvider = DoubleCheck.provider(ProvideStoreFactory.create(messagingModule, contextProvider, serviceProvider));
      // A new time provider is made here rather than shared; since the repository provider is
      // cached, the Clock is requested only once for the root.
      this.sdkProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(messagingModule, ClockModule_TimeFactory.create(), storeProvider));
      // These three only wrap caller values, so list subcomponents can depend on them as
      // providers.
      this.userStoreProvider = InstanceFactory.create(storageParam);
      this.localeProvider = InstanceFactory.create(configsParam);
      this.subscriptionProvider = InstanceFactory.create(subscriptionParam);
    }

    @Override
    public ImageViewerSubcomponent.Builder imageViewerSubcomponentBuilder() {
      return new ImageViewerSubcomponentBuilder(component);
    }

    @Override
    public ConversationSubcomponent.Builder conversationSubcomponentBuilder() {
      return new ConversationSubcomponentBuilder(component);
    }

    @Override
    public ConversationsListSubcomponent.Builder conversationsListSubcomponentBuilder() {
      return new ConversationsListSubcomponentBuilder(component);
    }

    @Override
    public EventFactory createEventFactory() {
      // Builds a new chain on every call: createRepository calls createApiFactory, which calls
      // createApi. Only that last step touches a cached provider, apiFactoryProvider. For example,
      // two calls return two separate EventFactory and RepositoryImpl objects that share one
      // ApiFactory.
      return new EventFactory(createRepository(), conversationKit, authentication);
    }

    public final ApiFactoryProvider createApiFactory() {
      return new ApiFactoryProvider(createApi());
    }

    public final ApiClient createApi() {
      // Reads the cached ApiFactory and passes it, together with the NetworkModule kept from
      // construction, to ApiDependencyFactory.
      return ApiDependencyFactory.create(networkModule, apiFactoryProvider.get());
    }

    public final RepositoryImpl createRepository() {
      // A new RepositoryDependency is made for each repository; nothing here caches it.
      return new RepositoryImpl(new RepositoryDependency(), createApiFactory());
    }
  }

  public static final class ImageViewerSubcomponentBuilder implements ImageViewerSubcomponent.Builder {
    public final MessagingComponentImpl component;

    public ImageViewerSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ImageViewerSubcomponent create(AppCompatActivity activity, SavedStateRegistryOwner owner,
        Bundle bundle) {
      // Only activity and owner are checked; bundle may be null and is passed on unchanged to
      // ScreenArgsFactory.
      Preconditions.checkNotNull(activity);
      Preconditions.checkNotNull(owner);
      // A new SubcomponentModule and ViewModule are made for each screen, so nothing they produce
      // is shared between two image viewers.
      return new ImageViewerSubcomponentImpl(component, new SubcomponentModule(), new ViewModule(), activity, owner, bundle);
    }
  }

  /**
   * Holds no providers: every factory method below builds its result anew, so each inject call
   * creates a full new set of screen objects.
   */
  public static final class ImageViewerSubcomponentImpl implements ImageViewerSubcomponent {
    public final Bundle bundle;

    public final AppCompatActivity activity;

    public final SubcomponentModule module;

    public final MessagingComponentImpl component;

    public final ImageViewerSubcomponentImpl self = this;

    public final ViewModule viewModule;

    public final SavedStateRegistryOwner owner;

    public ImageViewerSubcomponentImpl(MessagingComponentImpl component,
        SubcomponentModule module, ViewModule viewModule, AppCompatActivity activity,
        SavedStateRegistryOwner owner, Bundle bundle) {

      this.component = component;
      this.module = module;
      this.viewModule = viewModule;
      this.activity = activity;
      this.owner = owner;
      this.bundle = bundle;
    }

    @Override
    public void inject(ImageViewerActivity imageViewer) {
      injectImageViewer(imageViewer);
    }

    public final ScreenArgs createImageViewerComponent() {
      // The Repository comes from the root's cached sdkProvider, so all screens of one component
      // share it. The Timer, the dispatcher and the view-model factory are created anew for this
      // call.
      return ScreenArgsFactory.create(module, component.storage, component.conversationKit, createOtherFactory(), component.sdkProvider.get(), new Timer(), activity, owner, bundle, component.scope, component.trustedClient, createViewModelFactory());
    }

    /**
     * Arguments are injected first by calling ScreenArgsFactory again; the other four fields are
     * copied straight from root fields and do not depend on them.
     */
    public final ImageViewerActivity injectImageViewer(ImageViewerActivity instance) {
      ImageViewerMembersInjector.injectArguments(instance, createImageViewerComponent());
      ImageViewerMembersInjector.injectStorage(instance, component.storage);
      ImageViewerMembersInjector.injectTimeDependency(instance, component.timeDependency);
      ImageViewerMembersInjector.injectClockDependency(instance, component.clockDependency);
      ImageViewerMembersInjector.injectTrustedClient(instance, component.trustedClient);
      return instance;
    }

    public final LocationHistoryEntry createSomeFactory() {
      // createStoreFactory and createPresenterFactory run here and again inside
      // createOtherFactory, so each inject calls each of those module methods twice and nothing
      // here keeps either result.
      return SomeFactoryModule.create(viewModule, createStoreFactory(), createPresenterFactory());
    }

    public final PresenterDependencies createOtherFactory() {
      return OtherFactoryModule.create(viewModule, createSomeFactory(), createStoreFactory(), createPresenterFactory(), createUseCaseFactory());
    }

    public final StoreFactory createStoreFactory() {
      return StoreFactoryModule.create(viewModule, activity);
    }

    public final GeoPosition createPresenterFactory() {
      return PresenterFactoryModule.create(viewModule, activity);
    }

    public final CoroutineDispatcher createUseCaseFactory() {
      // A new Clock is supplied each time this runs.
      return UseCaseFactoryModule.create(module, new Clock());
    }

    public final ViewModelFactory createViewModelFactory() {
      return ViewModelFactoryModule.create(module, component.context);
    }
  }

  public static final class ConversationSubcomponentBuilder implements ConversationSubcomponent.Builder {
    public final MessagingComponentImpl component;

    public ConversationSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ConversationSubcomponent create(AppCompatActivity activity, SavedStateRegistryOwner owner,
        Bundle bundle) {
      // As with the image viewer, the bundle is not checked and may be null.
      Preconditions.checkNotNull(activity);
      Preconditions.checkNotNull(owner);
      return new ConversationSubcomponentImpl(component, new SubcomponentModule(), new ViewModule(), activity, owner, bundle);
    }
  }

  /**
   * Built the same way as the image-viewer subcomponent, with B-suffixed factory methods and no
   * cached providers; it differs only in what injectConversation writes.
   */
  public static final class ConversationSubcomponentImpl implements ConversationSubcomponent {
    public final Bundle bundle;

    public final AppCompatActivity activity;

    public final SubcomponentModule module;

    public final MessagingComponentImpl component;

    public final ConversationSubcomponentImpl self = this;

    public final ViewModule viewModule;

    public final SavedStateRegistryOwner owner;

    public ConversationSubcomponentImpl(MessagingComponentImpl component,
        SubcomponentModule module, ViewModule viewModule, AppCompatActivity activity,
        SavedStateRegistryOwner owner, Bundle bundle) {

      this.component = component;
      this.module = module;
      this.viewModule = viewModule;
      this.activity = activity;
      this.owner = owner;
      this.bundle = bundle;
    }

    @Override
    public void inject(ConversationActivity conversation) {
      injectConversation(conversation);
    }

    public final ScreenArgs createConversationComponent() {
      return ScreenArgsFactory.create(module, component.storage, component.conversationKit, createOtherFactoryB(), component.sdkProvider.get(), new Timer(), activity, owner, bundle, component.scope, component.trustedClient, createViewModelFactoryB());
    }

    public final ConversationActivity injectConversation(ConversationActivity instance) {
      ConversationMembersInjector.injectArguments(instance, createConversationComponent());
      // Unlike the image viewer, this activity also receives the root's coroutine scope.
      ConversationMembersInjector.injectScope(instance, component.scope);
      ConversationMembersInjector.injectStorage(instance, component.storage);
      ConversationMembersInjector.injectTimeDependency(instance, component.timeDependency);
      ConversationMembersInjector.injectClockDependency(instance, component.clockDependency);
      ConversationMembersInjector.injectTrustedClient(instance, component.trustedClient);
      return instance;
    }

    public final LocationHistoryEntry createSomeFactoryB() {
      return SomeFactoryModule.create(viewModule, createStoreFactoryB(), createPresenterFactoryB());
    }

    public final PresenterDependencies createOtherFactoryB() {
      // Store and presenter factory methods run twice per call here too, once directly and once
      // through createSomeFactoryB.
      return OtherFactoryModule.create(viewModule, createSomeFactoryB(), createStoreFactoryB(), createPresenterFactoryB(), createUseCaseFactoryB());
    }

    public final StoreFactory createStoreFactoryB() {
      return StoreFactoryModule.create(viewModule, activity);
    }

    public final GeoPosition createPresenterFactoryB() {
      return PresenterFactoryModule.create(viewModule, activity);
    }

    public final CoroutineDispatcher createUseCaseFactoryB() {
      return UseCaseFactoryModule.create(module, new Clock());
    }

    public final ViewModelFactory createViewModelFactoryB() {
      return ViewModelFactoryModule.create(module, component.context);
    }
  }

  public static final class ConversationsListSubcomponentBuilder implements ConversationsListSubcomponent.Builder {
    public final MessagingComponentImpl component;

    public ConversationsListSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ConversationsListSubcomponent create(AppCompatActivity activity) {
      // Only the activity is needed; this screen takes no saved-state owner or bundle.
      Preconditions.checkNotNull(activity);
      // New modules for each subcomponent, so its cached providers belong to this list screen
      // alone.
      return new ConversationsListSubcomponentImpl(component, new ConversationsListModule(), new ListPresenterModule(), activity);
    }
  }

  /**
   * Unlike the other two subcomponents, this one caches: most of its providers are wrapped in
   * DoubleCheck, so repeated inject calls on one instance receive the same presenter and
   * repository.
   */
  public static final class ConversationsListSubcomponentImpl implements ConversationsListSubcomponent {
    public Provider<AppCompatActivity> activityProvider;

    public Provider<CoroutineDispatcher> dispatcherIo;

    public Provider<CoroutineDispatcher> dispatcherComputation;

    public Provider<Locale> localeProvider;

    public final MessagingComponentImpl component;

    public final ConversationsListSubcomponentImpl self = this;

    public Provider<Boolean> flagProvider;

    public Provider<EntryFactory> entryFactory;

    public Provider<DependencyProvider> dependentProvider;

    /**
     * Separate from the root's serviceProvider and storeProvider, so each list subcomponent gets
     * its own cached service and store.
     */
    public Provider<ConversationService> serviceProvider;

    public Provider<ConversationStore> storeProvider;

    public Provider<ListSettings> listSettingsProvider;

    public Provider<ConversationEntryMapper> entryMapperProvider;

    public Provider<ConversationsListInMemoryCache> cacheProvider;

    public Provider<ConversationsListRepository> repositoryProvider;

    public Provider<ConversationsListPresenter> presenterProvider;

    public ConversationsListSubcomponentImpl(MessagingComponentImpl component,
        ConversationsListModule module, ListPresenterModule listPresenterModule,
        AppCompatActivity activity) {

      this.component = component;
      initialize(module, listPresenterModule, activity);
    }

    // Wires the providers of the conversations list screen.
    public final void initialize(final ConversationsListModule module,
        final ListPresenterModule listPresenterModule, AppCompatActivity activity) {
      // The lines run in dependency order: activity and dispatchers, then entry formatting, then
      // service, store and settings, then mapper, cache and repository, and finally the presenter,
      // which needs earlier providers as well as root providers.
      this.activityProvider = InstanceFactory.create(activity);
      // Each dispatcher provider gets its own time provider and is cached separately.
      this.dispatcherIo = DoubleCheck.provider(SchedulerModule_IoDispatcherFactory.create(module, ClockModule_TimeFactory.create()));
      this.dispatcherComputation = DoubleCheck.provider(IoDispatcherModule_ComputationDispatcherFactory.create(module, ClockModule_TimeFactory.create()));
      this.localeProvider = DoubleCheck.provider(LocaleModule_LocaleFactory.create(module));
      this.flagProvider = DoubleCheck.provider(ComputationFlagModule_FlagFactory.create(module, activityProvider));
      this.entryFactory = DoubleCheck.provider(EntryFactoryModule_EntryFactoryFactory.create(component.contextProvider, localeProvider, flagProvider));
      // Not cached, but it reads the root's cached tokenProvider, so every list screen starts from
      // the same underlying value.
      this.dependentProvider = DependentProvider_Factory.create(component.tokenProvider);
      this.serviceProvider = DoubleCheck.provider(ListRepositoryModule_ServiceFactory.create(listPresenterModule, dependentProvider));
      this.storeProvider = DoubleCheck.provider(ListSettingsModule_StoreFactory.create(listPresenterModule, component.contextProvider, serviceProvider));
      // Mirrors the root's repository chain of clock, store and service, but is scoped to this
      // subcomponent.
      this.listSettingsProvider = DoubleCheck.provider(ListModule_SdkFactoryFactory.create(listPresenterModule, ClockModule_TimeFactory.create(), storeProvider));
      this.entryMapperProvider = DoubleCheck.provider(MapperModule_EntryMapperFactory.create(component.contextProvider, entryFactory, component.userStoreProvider, listSettingsProvider));
      // Cached here, so every get() within this subcomponent returns the first instance obtained.
      this.cacheProvider = DoubleCheck.provider(ProviderFactory.getInstance());
      this.repositoryProvider = DoubleCheck.provider(RepositoryModule_ProviderFactory.create(component.localeProvider, dispatcherIo, dispatcherComputation, entryMapperProvider, cacheProvider));
      // The presenter combines root providers (user storage, ConversationKitClient, subscription)
      // with this screen's activity and repository.
      this.presenterProvider = DoubleCheck.provider(ListViewPresenterModule_PresenterFactory.create(module, component.userStoreProvider, component.localeProvider, activityProvider, repositoryProvider, component.subscriptionProvider));
    }

    @Override
    public void inject(ConversationsListActivity activity) {
      injectConversationsList(activity);
    }

    public final ConversationsListActivity injectConversationsList(ConversationsListActivity instance) {
      // presenterProvider is cached, so injecting again through this subcomponent reuses the
      // presenter, while a new subcomponent creates a new one.
      ListMembersInjector.injectPresenter(instance, presenterProvider.get());
      ListMembersInjector.injectStorage(instance, component.storage);
      ListMembersInjector.injectTimeDependency(instance, component.timeDependency);
      ListMembersInjector.injectClockDependency(instance, component.clockDependency);
      ListMembersInjector.injectTrustedClient(instance, component.trustedClient);
      return instance;
    }
  }
}
