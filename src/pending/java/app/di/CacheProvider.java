package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implementation of the {@link Factory} that is able to create instances of the
 * dispatcher for cache related operations.
 */
public final class CacheProvider implements Factory<CoroutineDispatcher> {

    /**
     * Module that supplies the dispatcher.
     */
    public final MapContract module;

    public CacheProvider(MapContract module)
    {
        this.module = module;
    }

    /**
     * Creates the {@link CacheProvider} instance through the {@link MapContract}.
     *
     * @param     module module that supplies the dispatcher.
     * @return    an instance of the {@link CacheProvider}.
     */
    public static CacheProvider create(MapContract module) {
        return new CacheProvider(module);
    }

    /**
     * Provides the coroutine dispatcher for cache related operations.
     *
     * @param  module module that supplies the dispatcher.
     * @return the coroutine dispatcher for cache related operations.
     * @throws NullPointerException if the provided coroutine dispatcher is null.
     */
    public static CoroutineDispatcher provideCache(MapContract module)
    {
        // Rejects a null cache dispatcher at resolution time, so event sinks and fetchers that
        // take it never receive null.
        return Preconditions.checkNotNullFromProvides(module.cacheDispatcher());
    }

    @Override
    public CoroutineDispatcher get()
    {
        // Each call asks the module again; the root component keeps the first result by wrapping
        // this factory.
        return provideCache(module);
    }

}
