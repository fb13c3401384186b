/*
 * A loader that offers itself to every GoogleApiClient in the set and then waits, for at most 5
 * seconds, until each client that accepted it reports completion. onStartLoading clears leftover
 * permits and forces a load. loadInBackground counts the clients whose l(this) returns true and
 * waits for that many permits. onComplete adds one permit per completion. The load result is
 * always null.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zbc extends AsyncTaskLoader<Void> implements SignInConnectionListener {
    private final Set<GoogleApiClient> p;
    /**
     * Starts with zero permits. Each onComplete adds one, and loadInBackground waits for as many
     * permits as it counted clients.
     */
    private final Semaphore o;

    public zbc(Context context, Set<GoogleApiClient> set) {
        super(context);
        Semaphore semaphore = new Semaphore(0);
        this.o = semaphore;
        this.p = set;
    }

    @Override
    public final Void loadInBackground() {
        int pending = 0;
        Iterator<GoogleApiClient> it = this.p.iterator();
        while (it.hasNext()) {
            if (it.next().l(this)) {
                pending++;
            }
        }
        try {
            // The boolean returned by tryAcquire is ignored, so after 5 seconds the load finishes
            // even if fewer completions arrived. With pending at 0 it returns at once.
            this.o.tryAcquire(pending, 5L, TimeUnit.SECONDS);
            return null;
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Restores the interrupt flag that the exception cleared, so code further up the
            // thread can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    protected final void onStartLoading() {
        // Drains permits left over from an earlier load, so stale completions cannot satisfy the
        // new wait.
        this.o.drainPermits();
        forceLoad();
    }

    @Override // com.google.android.gms.common.api.internal.SignInConnectionListener
    public final void onComplete() {
        this.o.release();
    }
}
