/*
 * Binder interface with two remote calls, L and X, that take no arguments and can throw
 * RemoteException.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface zbp extends IInterface {
    void L() throws RemoteException;

    void X() throws RemoteException;
}
