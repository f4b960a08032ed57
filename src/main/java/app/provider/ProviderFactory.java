/*
 * Dagger factory for ConversationsListInMemoryCache: one shared factory, reached through
 * getInstance, builds a new cache on each get or newInstance call and keeps no state.
 */
package app.provider;

public final class ProviderFactory implements dagger.internal.Factory<ConversationsListInMemoryCache> {

    public static ProviderFactory getInstance() {
        return InstanceHolder.instance();
    }


    public static ConversationsListInMemoryCache newInstance() {
        return new ConversationsListInMemoryCache();
    }

    @Override
    public ConversationsListInMemoryCache get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised.
         */
        public static final ProviderFactory INSTANCE = new ProviderFactory();

        public static ProviderFactory instance() {
            return INSTANCE;
        }
    }

}
