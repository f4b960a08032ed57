package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Implementation of the {@link Factory} that is able to create an instance of the
 * native {@link Context} class type used in the application.
 */
public final class ContextProvider implements Factory<Context> {

    /**
     * App module that supplies the context.
     */
    public final AppModule module;

    public ContextProvider(AppModule module)
    {
        this.module = module;
    }

    /**
     * Provides the instance of the {@link Context} object type from the given
     * module instance.
     * @param  module app module that supplies the context.
     * @return the instance of the {@link Context} object type.
     * @throws NullPointerException if the provided object type is a null value.
     */
    public static Context provideContext(AppModule module)
    {
        // A null context fails here rather than in the session store, cache directory or
        // dispatcher providers that are built from it.
        return Preconditions.checkNotNullFromProvides(module.context());
    }

    /**
     * Creates the instance of the {@link Factory} that is able to create an instance of
     * the {@link Context} component object type.
     * @param     module component instance that holds the reference to the {@link Context}.
     * @return    an instance of {@link ContextProvider}.
     */
    public static ContextProvider create(AppModule module)
    {
        return new ContextProvider(module);
    }

    @Override
    public Context get()
    {
        // No caching here; the root component wraps this factory so every dependent shares the
        // first context returned.
        return provideContext(module);
    }

}
