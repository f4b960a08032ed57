package app.di;

import en.ConversationKitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Implementation of the {@link Factory} interface that is able to generate the
 * {@link ConversationKitClient} from the sub-module.
 */
public final class ReaderProvider implements Factory<ConversationKitClient> {

    /**
     * Sub-module that supplies the binding.
     */
    public final SubModule module;

    public ReaderProvider(SubModule module)
    {
        this.module = module;
    }

    /**
     * Creates the instance of the {@link ReaderProvider} component that
     * is able to generate the reader.
     * @param     module the sub-module that describes the binding for this component.
     * @return    an instance of the {@link ReaderProvider} component.
     */
    public static ReaderProvider create(SubModule module)
    {
        return new ReaderProvider(module);
    }

    /**
     * Provides the {@link ConversationKitClient} from the given sub-module.
     * @param  module the sub-module that describes the binding for this component.
     * @return the instance supplied by the sub-module.
     * @throws NullPointerException if the provided instance is a null value.
     */
    public static ConversationKitClient provideReader(SubModule module)
    {
        // A null reader from the sub-module fails here, so the page store, cache, mapper, loader
        // holder and renderer built from it never receive null.
        return Preconditions.checkNotNullFromProvides(module.reader());
    }

    @Override
    public ConversationKitClient get()
    {
        // Each call asks the sub-module again; the sub-component wraps this factory so one reader
        // is shared within it.
        return provideReader(module);
    }

}
