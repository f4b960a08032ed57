/*
 * Dagger factory that builds a DurationUtil from a PermissionChecker. create wraps a provider of
 * checkers, and get asks that provider for a checker on every call before constructing a new
 * DurationUtil.
 */
package app.provider;

import permission.PermissionChecker;

public final class DependentProvider implements dagger.internal.Factory<DurationUtil> {

    public final javax.inject.Provider<PermissionChecker> provider;

    public DependentProvider(javax.inject.Provider<PermissionChecker> provider) {

        this.provider = provider;
    }

    public static DependentProvider create(javax.inject.Provider<PermissionChecker> provider) {
        return new DependentProvider(provider);
    }

    public static DurationUtil newInstance(PermissionChecker permissionChecker) {
        return new DurationUtil(permissionChecker);
    }

    @Override
    public DurationUtil get() {
        return newInstance(provider.get());
    }

}
