package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tn.Config;

/**
 * Implementation of the {@link Factory} that is able to generate the holder for the
 * config parameters.
 */
public final class ConfigProvider implements Factory<Config> {

    /**
     * Sub-module that supplies the config.
     */
    public final SubModule module;

    public ConfigProvider(SubModule module)
    {
        this.module = module;
    }

    /**
     * Creates the instance of the {@link ConfigProvider} component object type
     * through the {@link SubModule}.
     * @param  module sub-module instance being delegated for the requester.
     * @return the instance of the {@link ConfigProvider} component object type.
     */
    public static ConfigProvider create(SubModule module)
    {
        return new ConfigProvider(module);
    }

    /**
     * Provides the config instance from the given sub-module.
     * @param module sub-module instance being delegated for the requester.
     * @return an instance of {@link Config}.
     */
    public static Config provideConfig(SubModule module)
    {
        // A null config from the sub-module fails here with a NullPointerException rather than
        // being handed to callers.
        return Preconditions.checkNotNullFromProvides(module.config());
    }

    @Override
    public Config get()
    {
        // No caching here; the sub-component keeps one config by wrapping this factory.
        return provideConfig(module);
    }
}
