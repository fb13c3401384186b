/*
 * Binder stub for the callbacks descriptor. It unpacks each incoming transaction and forwards it
 * to the matching zbr method, which zba and its subclasses implement.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
    public zbq() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    // Dispatches incoming binder transactions: 101 sign-in result, 102 sign-out result, 103 revoke-access result.
    @Override // com.google.android.gms.internal.auth_api.zbb
    protected final boolean O1(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 101) {
            // The account is read before the status from the same parcel. This read order must
            // match the order in which the sender wrote them.
            r0(com.google.android.gms.internal.auth_api.zbc.a(data, GoogleSignInAccount.CREATOR),
                    com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR));
        } else if (code == 102) {
            E(com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR));
        } else if (code != 103) {
            // Any other code returns false without writing a reply, leaving the transaction to be
            // handled elsewhere.
            return false;
        } else {
            P1(com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR));
        }
        // The no-exception reply is written only after the callback returns. An exception from
        // zba's default methods leaves O1 before this point.
        reply.writeNoException();
        return true;
    }
}
