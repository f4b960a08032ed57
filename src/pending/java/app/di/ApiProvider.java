package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Implementation of the {@link Factory} that is able to instantiate an instance
 * of the {@link Api} class type.
 */
public final class ApiProvider implements Factory<Api> {

    /**
     * App module that supplies the api.
     */
    public final AppModule module;

    public ApiProvider(AppModule module)
    {
        this.module = module;
    }

    /**
     * Provides the instance of the {@link Api}
     * instance through the {@link Factory}.
     * @param  module app module that supplies the api.
     * @return the instance of the {@link Api} class type.
     * @throws NullPointerException if the provided instance is a null value.
     */
    public static Api provideApi(AppModule module)
    {
        // A null api from the module fails here, before the client factory, cache manager and
        // store built from it can use it.
        return Preconditions.checkNotNullFromProvides(module.api());
    }

    /**
     * Creates instance of the api
     * provider.
     * @param  module app module that supplies the api.
     * @return the instance of the ApiProvider through {@link AppModule}.
     */
    public static ApiProvider create(AppModule module)
    {
        return new ApiProvider(module);
    }

    @Override
    public Api get()
    {
        // Delegates on every call; the root component keeps one api by wrapping this factory.
        return provideApi(module);
    }
}
