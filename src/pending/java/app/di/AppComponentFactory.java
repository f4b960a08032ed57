package app.di;

import android.content.Context;

import lk.Action;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gl.Clock;

import javax.inject.Provider;

import java.io.File;

import tm.CacheDirProvider;
import tm.CacheManager;
import tm.CacheManagerFactory;
import tm.ClientFactory;
import tm.ClientFactoryProvider;
import tm.ClockProvider;
import tm.ExecutorProvider;
import tm.NetworkModule;
import tm.SettingsCacheProvider;
import tm.SourceSetProvider;

import un.SessionStore;
import un.SessionStoreFactory;

import d7.SettingsCache;

import gm.Executor;

import fm.PermissionChecker;

import dn.Counter;
import dn.ReaderHolder;
import dn.ReaderHolderProvider;
import dn.Store;
import dn.StoreFactory;

import km.KeyRing;
import km.KeyRingProvider;

import tn.Config;
import tn.Settings;

import en.ConversationKitClient;

import zm.TokenStore;

import zo.Dispatcher;

import om.EventSink;
import om.EventSinkProvider;
import om.KeyProvider;
import om.PageStore;
import om.PageStoreProvider;

import um.Cache;
import um.CacheFactory;
import um.FetcherProvider;
import um.LoaderHolderProvider;
import um.LoaderProvider;
import um.LocalStore;
import um.Fetcher;
import um.Loader;
import um.LoaderHolder;

import wm.CounterProvider;
import wm.DataModule;
import wm.DataStoreProvider;
import wm.ListenerProvider;

import rm.DispatcherProvider;
import rm.KeyProviderFactory;
import rm.ProcessorModule;

import vm.ClockHolder;
import vm.ClockHolderProvider;

import pm.Mapper;
import pm.MapperProvider;

import sm.ProcessorHolder;
import sm.ProcessorHolderProvider;

import im.Renderer;
import im.RendererProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Factory of the component that acts as the root in the hierarchy of the
 * dependency graph.
 */
public final class AppComponentFactory {

    /**
     * Returns a new builder of the root component.
     */
    public static Builder createBuilder()
    {
        return new Builder();
    }

    /**
     * Implementation of the {@link Builder} pattern that is able to create instances of a
     * component that acts as the entry point for sub-components and through which the other
     * created components exposes their interfaces.
     */
    public static final class Builder {

        /**
         * Network module; a default one is created when not set.
         */
        public NetworkModule networkModule;

        /**
         * Module that supplies the coroutine dispatchers; a default one is created
         * when not set.
         */
        public MapContract storageModule;

        /**
         * Application module; it must be set before building.
         */
        public AppModule appModule;

        public Builder()
        {
        }

        /**
         * Builds a new instance of the {@link AppGraph}, this is the starting point for
         * building all the subcomponents entry points.
         *
         * @return the new instance of the app component.
         */
        public AppGraph build()
        {
            // The app module has no default, so building without it fails here before any provider
            // is created.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);

            // Network and storage modules can be built with no arguments, so a fresh default is
            // supplied when the caller left them unset.
            if(networkModule == null)
            {
                this.networkModule = new NetworkModule();
            }

            if(storageModule == null)
            {
                this.storageModule = new MapContract();
            }

            // The component receives modules that are never null, because the checks above run
            // before it is constructed.
            return new AppComponent(appModule,networkModule,storageModule);
        }

        /**
         * Sets the value of the given {@link AppModule} instance, this field must be provided
         * any time.
         * @param  module the instance of the {@link AppModule}.
         * @return this builder useful for chaining methods calls.
         * @throws NullPointerException if the given app module instance is null.
         */
        public Builder setAppModule(AppModule module)
        {
            // A null module is rejected when it is set, so the failure points at the caller
            // instead of at build time.
            this.appModule = Preconditions.checkNotNull(module);

            return this;
        }
    }

    /**
     * Implementation of the {@link AppGraph} that states by the root component entry point
     * for the dependencies present in the dependency graph.
     */
    public static final class AppComponent implements AppGraph {

        /**
         * Current component instance referred by the builder.
         */
        public final AppComponent appComponent = this;

        /**
         * Provider of the {@link PermissionChecker} built by the {@link SourceSetProvider}.
         */
        public Provider<PermissionChecker> sourceSet;

        /**
         * Instance of the provider factory component that implements the logic for
         * the creation of an instance of the android native {@link Context} class.
         */
        public Provider<Context> context;

        /**
         * Provider of the {@link Store} built by the {@link StoreFactory}.
         */
        public Provider<Store> store;

        /**
         * Instance of the provider factory that implements the logic for create
         * an instance of the {@link Executor} component object type.
         */
        public Provider<Executor> executor;

        /**
         * Instance of the provider factory that implements the logic for the
         * creation of an instance of the {@link gl.Clock} component object type
         * used in the application.
         */
        public Provider<Clock> clock;

        /**
         * Instance of the provider that implements the logic for create an
         * instance of the {@link File} component object class.
         */
        public Provider<File> cacheDir;

        /**
         * Provider of the {@link Counter} built from the app module.
         */
        public Provider<Counter> counter;

        /**
         * Provider of the {@link CoroutineScope} built from the app module.
         */
        public Provider<CoroutineScope> sessionHolder;

        /**
         * Provider of the {@link Settings} built from the app module.
         */
        public Provider<Settings> settings;

        /**
         * Instance of the provider that implements the logic for create an
         * instance of the {@link SettingsCache} component object type.
         */
        public Provider<SettingsCache> settingsCache;

        /**
         * Provider of the {@link Api} built from the app module.
         */
        public Provider<Api> service;

        /**
         * Provider of the {@link ClientFactory}.
         */
        public Provider<ClientFactory> clientFactory;

        /**
         * Provider of the {@link CacheManager}.
         */
        public Provider<CacheManager> cacheManager;

        /**
         * Provider of the {@link SessionStore}.
         */
        public Provider<SessionStore> sessionStore;

        /**
         * Dispatcher for service operations.
         */
        public Provider<CoroutineDispatcher> serviceDispatcher;

        /**
         * Implementation of the {@link Provider} interface used to create a provider
         * to return the {@link KeyRing} object type.
         */
        public Provider<KeyRing> keyProvider;

        /**
         * Dispatcher for cache related operations.
         */
        public Provider<CoroutineDispatcher> cacheDispatcher;

        /**
         * Dispatcher for client related operations.
         */
        public Provider<CoroutineDispatcher> clientDispatcher;

        /**
         * Provider of the {@link ReaderHolder}.
         */
        public Provider<ReaderHolder> readerHolder;

        public AppComponent(AppModule appModule, NetworkModule networkModule, MapContract storageModule)
        {
         // All providers are wired eagerly here, but no instance is created until a getter or
         // dependent provider asks for it.
         initialize(appModule, networkModule, storageModule);
        }

        @SuppressWarnings("unchecked")
        public final void initialize(AppModule appModule, NetworkModule networkModule, MapContract storageModule) {
           // Order matters: each provider must be assigned before any later line passes it as an
           // argument, or the later factory would capture null. The service, context and
           // sessionStore providers come first because several later providers depend on them.
           this.service = DoubleCheck.provider(ApiProvider.create(appModule));
           // The client factory provider is not wrapped, so it yields whatever the factory
           // produces on each request rather than one shared instance.
           this.clientFactory = ClientFactoryProvider.create(service);
           this.context = DoubleCheck.provider(ContextProvider.create(appModule));
           // Also unwrapped, so the sessionStore provider yields whatever the factory produces on
           // each request, unlike the wrapped providers around it.
           this.sessionStore = SessionStoreFactory.create(context);
           this.cacheManager = DoubleCheck.provider(CacheManagerFactory.create(service, clientFactory, sessionStore));
           this.cacheDir = DoubleCheck.provider(CacheDirProvider.create(networkModule, context));
           // The clock depends on the cache manager and the cache directory, so both must already
           // be assigned above.
           this.clock = DoubleCheck.provider(ClockProvider.create(networkModule, cacheManager, cacheDir));
           this.settingsCache = DoubleCheck.provider(SettingsCacheProvider.create(networkModule));
           this.executor = DoubleCheck.provider(ExecutorProvider.create(networkModule, settingsCache));
           // The source set provider combines service, clock and executor, so it must come after
           // all three.
           this.sourceSet = DoubleCheck.provider(SourceSetProvider.create(networkModule, service, clock, executor));
           // The counter is built from the source set provider, so it cannot be moved above it.
           this.counter = DoubleCheck.provider(RepositoryProvider.create(appModule, sourceSet));
           this.store = DoubleCheck.provider(StoreFactory.create(counter, settingsCache, service));
           this.readerHolder = DoubleCheck.provider(ReaderHolderProvider.create(store));
           this.serviceDispatcher = DoubleCheck.provider(ServiceProvider.create(storageModule));
           // The key ring depends on the service dispatcher assigned on the line above.
           this.keyProvider = DoubleCheck.provider(KeyRingProvider.create(serviceDispatcher));
           this.sessionHolder = DoubleCheck.provider(SessionProvider.create(appModule));
           this.cacheDispatcher = DoubleCheck.provider(CacheProvider.create(storageModule));
           this.clientDispatcher = DoubleCheck.provider(ClientProvider.create(storageModule));
           this.settings = DoubleCheck.provider(SettingsProvider.create(appModule));
        }

        @Override
        public KeyRing keyRing() {
            return keyProvider.get();
        }

        @Override
        public CoroutineScope scope()
        {
            return sessionHolder.get();
        }

        @Override
        public Context context()
        {
            return context.get();
        }

        @Override
        public ReaderHolder readerHolder()
        {
            return readerHolder.get();
        }


        @Override
        public Api api()
        {
            return service.get();
        }

        /**
         * Each call returns a new builder, so each sub-component built from it has its own scoped
         * instances while sharing this root's providers.
         */
        @Override
        public SubGraph.SubGraphBuilder subGraphBuilder()
        {
            return new SubComponentBuilder(appComponent);
        }
    }

    /**
     * Sub-component that builds the dependencies of a {@link SubModule} on top of the
     * root component.
     */
    public static final class SubComponent implements SubGraph {

        /**
         * Provider of the {@link ConversationKitClient} from the sub-module.
         */
        public Provider<ConversationKitClient> repository;

        /**
         * Provider of the {@link TokenStore} from the sub-module.
         */
        public Provider<TokenStore> tokenStore;

        /**
         * Provider of the {@link KeyProvider}.
         */
        public Provider<KeyProvider> keyProvider;

        /**
         * Provider of the {@link Dispatcher} from the processor module.
         */
        public Provider<Dispatcher> dispatcher;

        /**
         * Provider of the {@link EventSink}.
         */
        public Provider<EventSink> eventSink;

        /**
         * Provider of the {@link PageStore}.
         */
        public Provider<PageStore> pageStore;

        /**
         * Provider of the {@link Cache}.
         */
        public Provider<Cache> cache;

        /**
         * Provider of the {@link Dispatcher} from the data module.
         */
        public Provider<Dispatcher> listener;

        /**
         * Provider of the {@link Fetcher}.
         */
        public Provider<Fetcher> fetcher;

        /**
         * Provider of the {@link ClockHolder}.
         */
        public Provider<ClockHolder> clockHolder;

        /**
         * Provider of the {@link LocalStore}.
         */
        public Provider<LocalStore> store;

        /**
         * Provider of the {@link Loader}.
         */
        public Provider<Loader> loader;

        /**
         * Provider of the counter action from the data module.
         */
        public Provider<Action<Long>> counter;

        /**
         * Provider of the {@link Mapper}.
         */
        public Provider<Mapper> mapper;

        /**
         * Provider of the {@link LoaderHolder}.
         */
        public Provider<LoaderHolder> loaderHolder;

        /**
         * Provider of the {@link ProcessorHolder}.
         */
        public Provider<ProcessorHolder> processorHolder;

        /**
         * Implementation of the {@link Provider} interface that is used to create a provider
         * to return the {@link Renderer} object type.
         */
        public Provider<Renderer> renderer;

        /**
         * Provider of the {@link Config} from the sub-module.
         */
        public Provider<Config> configHolder;

        /**
         * Current component instance.
         */
        public final SubComponent subComponent = this;

        /**
         * Root component this sub-component belongs to.
         */
        public final AppComponent appComponent;

        public SubComponent(AppComponent appComponent, SubModule module, DataModule dataModule, ProcessorModule processorModule)
        {
            this.appComponent = appComponent;
            // The root reference is stored before initialize runs, because initialize reads the
            // root's providers to wire the sub-component.
            initialize(module, dataModule, processorModule);
        }

        @Override
        public Renderer renderer()
        {
            return renderer.get();
        }

        @SuppressWarnings("unchecked")
        public final void initialize(SubModule module, DataModule dataModule, ProcessorModule processorModule) {
            this.repository = DoubleCheck.provider(ReaderProvider.create(module));
            this.tokenStore = DoubleCheck.provider(StoreProvider.create(module));
            // The sub-component's own providers are mixed with root providers; root instances stay
            // shared across every sub-component of this root.
            this.keyProvider = DoubleCheck.provider(KeyProviderFactory.create(processorModule, appComponent.sourceSet));
            this.dispatcher = DoubleCheck.provider(DispatcherProvider.create(processorModule, appComponent.context));
            this.eventSink = DoubleCheck.provider(EventSinkProvider.create(dispatcher, appComponent.cacheDispatcher));
            // The page store needs the key provider and event sink from this sub-component, so
            // both must be assigned above.
            this.pageStore = DoubleCheck.provider(PageStoreProvider.create(keyProvider, appComponent.service, eventSink, repository, appComponent.clientFactory, appComponent.sessionStore));
            this.cache = DoubleCheck.provider(CacheFactory.create(repository, appComponent.sessionHolder));
            this.listener = DoubleCheck.provider(ListenerProvider.create(dataModule, appComponent.context));
            this.fetcher = DoubleCheck.provider(FetcherProvider.create(listener, appComponent.cacheDispatcher));
            // Left unwrapped, so the clockHolder provider yields whatever the factory produces on
            // each request rather than one shared instance.
            this.clockHolder = ClockHolderProvider.create(appComponent.settingsCache);
            this.store = DoubleCheck.provider(DataStoreProvider.create(dataModule, appComponent.sourceSet));
            // The loader depends on the fetcher, clock holder and store, all assigned above, plus
            // the root's reader holder and session scope.
            this.loader = DoubleCheck.provider(LoaderProvider.create(appComponent.readerHolder,fetcher,clockHolder,store,appComponent.sessionHolder));
            this.counter = DoubleCheck.provider(CounterProvider.create(dataModule));
            this.mapper = DoubleCheck.provider(MapperProvider.create(pageStore, appComponent.sessionHolder, repository));
            // The loader holder gathers cache, loader, counter and mapper, so it must follow all
            // of them.
            this.loaderHolder = DoubleCheck.provider(LoaderHolderProvider.create(appComponent.settings,appComponent.sessionHolder,appComponent.sessionStore,cache,repository,loader, counter,mapper));
            this.processorHolder = DoubleCheck.provider(ProcessorHolderProvider.create(pageStore, appComponent.clientDispatcher, loaderHolder));
            // The raw cast passes the processor holder provider as an untyped provider, which is
            // what the unchecked suppression on this method covers.
            this.renderer = DoubleCheck.provider(RendererProvider.create(tokenStore,appComponent.sessionHolder,appComponent.keyProvider,repository,(Provider) processorHolder));
            this.configHolder = DoubleCheck.provider(ConfigProvider.create(module));
        }
    }

    public static final class SubComponentBuilder implements SubGraph.SubGraphBuilder {

        /**
         * Sub-module the sub-component is built from; it must be set before building.
         */
        public SubModule subModule;

        /**
         * Root component the sub-component belongs to.
         */
        public final AppComponent appComponent;

        public SubComponentBuilder(AppComponent component) {
            this.appComponent = component;
        }

        @Override
        public SubComponentBuilder setSubModule(SubModule subModule)
        {
            // A null sub-module is rejected at the setter, before build is reached.
            this.subModule = Preconditions.checkNotNull(subModule);
            return this;
        }

        @Override
        public SubGraph build()
        {
            // The sub-module has no default, so building without it fails here.
            Preconditions.checkBuilderRequirement(subModule, SubModule.class);
            // Data and processor modules have no setters, so a fresh default pair is created for
            // each sub-component.
            return new SubComponent(appComponent, subModule, new DataModule(), new ProcessorModule());
        }
    }

}
