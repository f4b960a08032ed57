package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implementation of the {@link Factory} that is able to create instances of the
 * coroutine dispatcher for client related operations in the application.
 */
public final class ClientProvider implements Factory<CoroutineDispatcher> {

    /**
     * Module that supplies the dispatcher.
     */
    public final MapContract module;

    public ClientProvider(MapContract module)
    {
        this.module = module;
    }

    /**
     * Creates a new ClientProvider instance through {@link MapContract}.
     *
     * @param     module module that supplies the dispatcher.
     * @return      an instance of the {@link ClientProvider}.
     */
    public static ClientProvider create(MapContract module) {
        return new ClientProvider(module);
    }

    /**
     * Provides the coroutine dispatcher for client operations from the current
     * {@link MapContract} instance.
     *
     * @param  module module that supplies the dispatcher.
     * @return the coroutine dispatcher for client purpose.
     * @throws NullPointerException if the provided coroutine dispatcher is null.
     */
    public static CoroutineDispatcher provideClient(MapContract module)
    {
        // The null check runs on every call, so a module that returns null fails here at
        // resolution time rather than later where the dispatcher is used.
        return Preconditions.checkNotNullFromProvides(module.clientDispatcher());
    }

    @Override
    public CoroutineDispatcher get()
    {
        // No caching happens here; each call asks the module again, and the root component wraps
        // this factory to keep one instance.
        return provideClient(module);
    }
}
