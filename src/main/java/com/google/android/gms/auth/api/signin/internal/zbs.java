/*
 * Client-side proxy for the sign-in service descriptor. Each method writes the callback binder and
 * the options into a fresh parcel and sends it with its own transaction code. The request codes
 * match the codes on which zbq expects each answer.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba {
    zbs(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    /**
     * Sends code 103. zbk uses it with a zbj callback, and the answer comes back through P1.
     */
    public final void Q2(zbr callbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = O1();
        // The callback is written before the options, so the receiving side has to read them in
        // that order.
        com.google.android.gms.internal.auth_api.zbc.c(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.b(parcel, googleSignInOptions);
        P2(103, parcel);
    }

    /**
     * Sends code 102. zbi uses it with a zbh callback, and the answer comes back through E.
     */
    public final void R2(zbr callbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = O1();
        com.google.android.gms.internal.auth_api.zbc.c(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.b(parcel, googleSignInOptions);
        P2(102, parcel);
    }

    /**
     * Sends code 101. zbg uses it with a zbf callback, and the answer comes back through r0.
     */
    public final void S2(zbr callbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = O1();
        com.google.android.gms.internal.auth_api.zbc.c(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.b(parcel, googleSignInOptions);
        P2(101, parcel);
    }
}
