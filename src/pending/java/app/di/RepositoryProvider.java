package app.di;

import dn.Counter;

import fm.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implementation of the {@link Factory} that is able to generate an appropriate
 * instance of the {@link Counter} class type.
 */
public final class RepositoryProvider implements Factory<Counter> {

    /**
     * App module that supplies the counter.
     */
    public final AppModule module;

    /**
     * Provider of the permission checker passed to the module.
     */
    public final Provider<PermissionChecker> factory;

    public RepositoryProvider(AppModule module, Provider<PermissionChecker> factory)
    {
        this.module = module;
        this.factory = factory;
    }

    /**
     * Creates the instance of the provider component that is able to
     * create the counter.
     *
     * @param  module application module instance delegated from the requester.
     * @param  factory provider of the permission checker.
     * @return the instance of the {@link RepositoryProvider}.
     */
    public static RepositoryProvider create(AppModule module, Provider<PermissionChecker> factory)
    {
        return new RepositoryProvider(module, factory);
    }

    /**
     * Provides the instance of the {@link Counter} built by the module from the
     * given permission checker.
     *
     * @param  module app module instance delegated by the requester.
     * @param  factory permission checker passed to the module.
     * @return the instance of the {@link Counter}.
     * @throws NullPointerException if the provided counter is a null value.
     */
    public static Counter provideRepository(AppModule module, PermissionChecker factory)
    {
        // The module builds the counter from the checker it is given; a null result fails here
        // with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.repository(factory));
    }

    @Override
    public Counter get()
    {
        // The permission checker is resolved only when the counter is requested, so creating this
        // factory never triggers building the checker's own dependencies. If the checker's
        // provider is the root's wrapped one, every counter is built from the same checker
        // instance.
        return provideRepository(module, factory.get());
    }

}
