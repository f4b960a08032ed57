package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zm.TokenStore;

/**
 * Implementation of the {@link Factory} interface that is able to generate the token
 * store component.
 */
public final class StoreProvider implements Factory<TokenStore> {

    /**
     * Sub-module that supplies the token store.
     */
    public final SubModule module;

    public StoreProvider(SubModule module)
    {
        this.module = module;
    }

    /**
     * Creates the instance of the {@link StoreProvider} component that
     * is able to generate the store.
     * @param     module instance of the {@link SubModule} component object type.
     * @return    an instance of the {@link StoreProvider}.
     */
    public static StoreProvider create(SubModule module)
    {
        return new StoreProvider(module);
    }

    /**
     * Provides the {@link TokenStore} from the given sub-module.
     * @param  module the {@link SubModule} that supplies the token store.
     * @return the instance of the {@link TokenStore} object.
     * @throws NullPointerException if the provided instance is a null value.
     */
    public static TokenStore provideStore(SubModule module)
    {
        // Rejects a null token store at resolution time, so the renderer built from it never
        // receives null.
        return Preconditions.checkNotNullFromProvides(module.tokenStore());
    }

    @Override
    public TokenStore get()
    {
        // Each call asks the sub-module again; the single shared instance comes from the wrapper
        // in the sub-component.
        return provideStore(module);
    }
}
