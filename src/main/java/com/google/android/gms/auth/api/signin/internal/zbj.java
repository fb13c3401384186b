/*
 * Revoke-access callback that overrides only P1, passing the status to its zbk call's a. The other
 * two callbacks still throw through zba.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

final class zbj extends zba {
    final zbk a;

    zbj(zbk revokeAccessCall) {
        this.a = revokeAccessCall;
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zba
    public final void P1(Status status) throws RemoteException {
        this.a.a(status);
    }
}
