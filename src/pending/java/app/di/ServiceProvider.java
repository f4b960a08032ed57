package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implementation of the {@link Factory} that is able to generate
 * the coroutine dispatcher for the service operations.
 */
public final class ServiceProvider implements Factory<CoroutineDispatcher> {

    /**
     * Module that supplies the dispatcher.
     */
    public final MapContract module;

    public ServiceProvider(MapContract module)
    {
        this.module = module;
    }

    /**
     * Creates the instance of the {@link Factory} through {@link MapContract}.
     *
     * @param  module module that supplies the dispatcher.
     * @return an instance of the {@link ServiceProvider}.
     */
    public static ServiceProvider create(MapContract module) {
        return new ServiceProvider(module);
    }

    /**
     * Provides the coroutine dispatcher for service operations from the given
     * module.
     *
     * @param  module module that supplies the dispatcher.
     * @return the coroutine dispatcher for service.
     * @throws NullPointerException if the provided coroutine dispatcher is null.
     */
    public static CoroutineDispatcher provideService(MapContract module)
    {
        // A null dispatcher from the module fails here with a NullPointerException instead of
        // reaching the key ring that is built from it.
        return Preconditions.checkNotNullFromProvides(module.serviceDispatcher());
    }

    @Override
    public CoroutineDispatcher get()
    {
        // Delegates on every call without caching; the single instance comes from the wrapper
        // applied by the root component.
        return provideService(module);
    }

}
