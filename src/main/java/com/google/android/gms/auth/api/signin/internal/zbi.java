/*
 * Sign-out API call. r casts the client to zbe and sends R2, transaction 102, with a zbh callback
 * and the client's r0 value. f returns the status itself as the result, the same type zbh
 * delivers.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbi extends zbl {
    zbi(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void r(Api.AnyClient anyClient) throws RemoteException {
        zbe signInClient = (zbe) anyClient;
        ((zbs) signInClient.I()).R2(new zbh(this), signInClient.r0());
    }

    @Override
    protected final Result f(Status status) {
        return status;
    }
}
