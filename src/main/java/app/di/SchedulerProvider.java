package app.di;

import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Hands each certificate presenter a new CompositeDisposable from ViewIds.
 */
public final class SchedulerProvider {
    /**
     * Only the static provide method is used; this class is never instantiated.
     */
    private SchedulerProvider() {
    }

    /**
     * Throws NullPointerException if the module returns null. Otherwise each call yields the
     * module's new container.
     */
    public static CompositeDisposable provide(ViewIds module) {
        return Preconditions.checkNotNull(module.provideCompositeDisposable());
    }
}
