/*
 * Sign-in callback bound to one zbg call. When the account is non-null, it passes the call's
 * options u and the account to zbn.a(t).c. It then completes the call with a GoogleSignInResult
 * holding the account, which may be null, and the status.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class zbf extends zba {
    final zbg a;

    zbf(zbg signInCall) {
        this.a = signInCall;
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zba
    public final void r0(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException {
        if (googleSignInAccount != null) {
            zbn.a(this.a.t).c(this.a.u, googleSignInAccount);
        }
        this.a.a(new GoogleSignInResult(googleSignInAccount, status));
    }
}
