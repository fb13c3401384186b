/*
 * Declares one static accessor that takes this type and is typed to return a Koin Scope.
 */
package app.di3;

public final class ScopeAccessorKt {
    // Always throws a NullPointerException.
    public static final org.koin.core.scope.Scope getScopeOfOwner(ScopeAccessorKt scopeAccessor) {
        throw null;
    }
}
