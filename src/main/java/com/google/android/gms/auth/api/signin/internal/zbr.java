/*
 * Callback interface the remote service answers on. r0 carries an account and a status, while E
 * and P1 carry a status each. zbq maps transaction codes 101, 102 and 103 onto r0, E and P1 in
 * that order.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface zbr extends IInterface {
    void P1(Status status) throws RemoteException;

    void r0(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException;

    void E(Status status) throws RemoteException;
}
