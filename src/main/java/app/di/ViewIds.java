/*
 * Supplies two values: the passed application itself, returned as its Context, and a brand-new
 * CompositeDisposable on every call, so separate callers never share one container.
 */
package app.di;

import android.content.Context;

import com.talsazo.hrd.BaseApplication;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Application-level bindings of the certificate graph (ECertificateComponent): the application context
 * and the disposable container each certificate presenter subscribes into.
 */
public final class ViewIds {
    public Context provideContext(BaseApplication application) {
        return application;
    }

    public CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }
}
