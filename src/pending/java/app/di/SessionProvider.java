package app.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Implementation of the {@link Factory} interface that is able to create
 * an appropriate instance of the {@link CoroutineScope}.
 */
public final class SessionProvider implements Factory<CoroutineScope> {

    /**
     * App module that supplies the scope.
     */
    public final AppModule module;

    public SessionProvider(AppModule module)
    {
        this.module = module;
    }

    /**
     * Creates an appropriate instance of the {@link SessionProvider}
     * through the {@link AppModule}.
     * @param  module app module using for creating an appropriate {@link SessionProvider} object.
     * @return an instance of the {@link SessionProvider} object type.
     */
    public static SessionProvider create(AppModule module)
    {
        return new SessionProvider(module);
    }

    /**
     * Provides the {@link CoroutineScope} through the module.
     * @param  module the app module that provides the scope.
     * @return instance of the {@link CoroutineScope}.
     */
    public static CoroutineScope provideSession(AppModule module)
    {
        // A null scope from the module fails here, so none of the many providers sharing this
        // scope ever receive null.
        return Preconditions.checkNotNullFromProvides(module.scope());
    }

    @Override
    public CoroutineScope get()
    {
        // Each call asks the module again; the root component keeps one scope by wrapping this
        // factory.
        return provideSession(module);
    }

}
