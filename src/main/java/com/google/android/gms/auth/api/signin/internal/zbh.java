/*
 * Sign-out callback that overrides only E, passing the status straight to its zbi call's a. The
 * other callbacks keep zba's throwing behaviour.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

final class zbh extends zba {
    final zbi a;

    zbh(zbi signOutCall) {
        this.a = signOutCall;
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zba
    public final void E(Status status) throws RemoteException {
        this.a.a(status);
    }
}
