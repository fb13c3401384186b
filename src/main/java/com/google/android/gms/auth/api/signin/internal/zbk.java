/*
 * Revoke-access API call. r casts the client to zbe and sends Q2, transaction 103, with a zbj
 * callback and the client's r0 value. f returns the status itself as the result, matching what zbj
 * delivers.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbk extends zbl {
    zbk(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void r(Api.AnyClient anyClient) throws RemoteException {
        zbe signInClient = (zbe) anyClient;
        ((zbs) signInClient.I()).Q2(new zbj(this), signInClient.r0());
    }

    @Override
    protected final Result f(Status status) {
        return status;
    }
}
