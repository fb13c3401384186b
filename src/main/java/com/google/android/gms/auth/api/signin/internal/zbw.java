/*
 * Loader callbacks for SignInHubActivity. onCreateLoader makes a zbc over the clients from
 * GoogleApiClient.i(). When that loader finishes, the activity sets its result from fields f and g
 * and then finishes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

final class zbw implements LoaderManager.LoaderCallbacks<Void> {
    final SignInHubActivity a;

    zbw(SignInHubActivity signInHubActivity, zbv state) {
        this.a = signInHubActivity;
    }

    @Override
    public final Loader<Void> onCreateLoader(int id, Bundle bundle) {
        return new zbc(this.a, GoogleApiClient.i());
    }

    @Override
    public final void onLoaderReset(Loader<Void> loader) {
    }

    @Override
    public final void onLoadFinished(Loader<Void> loader, Void result) {
        SignInHubActivity signInHubActivity = this.a;
        // The result must be set before finish() so that it reaches the activity's caller.
        signInHubActivity.setResult(signInHubActivity.f, this.a.g);
        this.a.finish();
    }
}
