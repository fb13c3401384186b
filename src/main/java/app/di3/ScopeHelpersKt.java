package app.di3;

/**
 * Static helpers that take an owner argument and ignore it.
 */
public final class ScopeHelpersKt<T> {

    // Always throws a NullPointerException.
    public static final void checkScopeOwner(ScopeHelpersKt scopeHelpersKt) {
        throw null;
    }

    // Always throws a NullPointerException.
    public static final org.koin.core.scope.Scope getScopeOf(ScopeHelpersKt scopeHelpersKt) {
        throw null;
    }
}
