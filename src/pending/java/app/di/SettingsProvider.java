package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tn.Settings;

/**
 * Implementation of the {@link Factory} interface that is capable of providing
 * an instance of the {@link Settings} type.
 */
public final class SettingsProvider implements Factory<Settings> {

    /**
     * App module that supplies the settings.
     */
    public final AppModule module;

    public SettingsProvider(AppModule module)
    {
        this.module = module;
    }

    /**
     * Creates the instance of the {@link SettingsProvider} for the given module.
     * @param     module the app module that supplies the settings.
     * @return    the instance of the {@link SettingsProvider}.
     */
    public static SettingsProvider create(AppModule module)
    {
        return new SettingsProvider(module);
    }

    /**
     * Provides the {@link Settings} supplied by the module.
     * @param  module the app module that supplies the settings.
     * @return type returned by the module.
     */
    public static Settings provideSettings(AppModule module)
    {
        // Rejects null settings at resolution time, before the loader holder that takes them can
        // use them.
        return Preconditions.checkNotNullFromProvides(module.settings());
    }

    @Override
    public Settings get()
    {
        // Delegates on every call; the single instance comes from the wrapper in the root
        // component.
        return provideSettings(module);
    }
}
