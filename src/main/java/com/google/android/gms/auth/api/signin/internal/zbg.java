/*
 * Sign-in API call. r sends S2, transaction 101, to the remote service with a zbf callback
 * wrapping this call and the options in u. f wraps a bare status in a GoogleSignInResult with no
 * account. The constructor passes null to zbl and leaves t and u unset. Both must be assigned
 * before r runs, because the request and zbf read them.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbg extends zbl {
    Context t;
    GoogleSignInOptions u;

    @Override
    protected final Result f(Status status) {
        return new GoogleSignInResult(null, status);
    }

    @Override
    protected final void r(Api.AnyClient anyClient) throws RemoteException {
        ((zbs) ((zbe) anyClient).I()).S2(new zbf(this), this.u);
    }

    protected zbg() {
        super(null);
    }
}
