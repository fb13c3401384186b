/*
 * Base class for sign-in callback objects, whose three callbacks all throw
 * UnsupportedOperationException. Each subclass overrides only the callback its call expects. Any
 * other callback arriving through zbq's dispatch fails instead of being silently ignored.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {
    @Override // com.google.android.gms.auth.api.signin.internal.zbr
    public void r0(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zbr
    public void E(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zbr
    public void P1(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
