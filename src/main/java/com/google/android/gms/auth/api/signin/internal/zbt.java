/*
 * Binder object that checks the caller's UID before any work. L then runs zbn.a(context).b(). X
 * builds a GoogleSignInClient and calls s if Storage holds an account, or t if it does not.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.UidVerifier;

public final class zbt extends zbo {
    private final Context a;

    public zbt(Context context) {
        this.a = context;
    }

    // Rejects callers whose UID is not Google Play services.
    private final void P2() {
        // Binder.getCallingUid reports the process behind the current binder call, so this check
        // must run first in each incoming method.
        if (UidVerifier.a(this.a, Binder.getCallingUid())) {
            return;
        }
        int callingUid = Binder.getCallingUid();
        // The capacity of 52 is 12 characters before the UID, 29 after it and 11 for the longest
        // int, such as -2147483648. The builder therefore never resizes.
        StringBuilder message = new StringBuilder(52);
        message.append("Calling UID ");
        message.append(callingUid);
        message.append(" is not Google Play services.");
        throw new SecurityException(message.toString());
    }

    @Override
    public final void L() {
        P2();
        zbn.a(this.a).b();
    }

    @Override
    public final void X() {
        P2();
        Storage storage = Storage.b(this.a);
        GoogleSignInAccount account = storage.c();
        // GoogleSignInOptions.u is the fallback when Storage.c() returns null. With an account
        // stored, the client is built from the stored options from d().
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.u;
        if (account != null) {
            googleSignInOptions = storage.d();
        }
        GoogleSignInClient client = GoogleSignIn.b(this.a, googleSignInOptions);
        if (account != null) {
            client.s();
        } else {
            client.t();
        }
    }
}
