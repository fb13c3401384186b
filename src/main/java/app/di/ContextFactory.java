/*
 * Dagger provider: on each get() it takes the BaseApplication from its provider and asks the
 * ViewIds module for the Context built from it. checkNotNull throws a NullPointerException if the
 * module returns null. Instances come only from create.
 */
package app.di;

import android.content.Context;

import com.talsazo.hrd.BaseApplication;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the application Context from ViewIds.provideContext.
 */
public final class ContextFactory implements Provider<Context> {
    private final ViewIds module;
    private final Provider<BaseApplication> applicationProvider;

    private ContextFactory(ViewIds module, Provider<BaseApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(module.provideContext(applicationProvider.get()));
    }

    public static ContextFactory create(ViewIds module, Provider<BaseApplication> applicationProvider) {
        return new ContextFactory(module, applicationProvider);
    }
}
