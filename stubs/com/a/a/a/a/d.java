/*
 * Stand-in for the outside in-app billing helper. No store can be reached, so it answers as for a
 * user who has paid nothing: setup succeeds, the inventory holds no purchase and a purchase flow
 * ends unpaid. Only markBought, which nothing but a test calls, makes an item owned. Answers come
 * later on the main thread, as the store's would.
 */
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class d {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> owned = new HashSet<String>();
    private boolean disposed;

    public d(Context context, String publicKey) {
    }

    /** Turns debug logging on or off; the stand-in logs nothing. */
    public void a(boolean debug) {
    }

    /** Starts setup. */
    public void a(final j listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new l(true));
            }
        });
    }

    /** Queries the owned items. */
    public void a(final k listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new l(true), new o(owned));
            }
        });
    }

    /** Starts the purchase flow of sku; it succeeds only for an item marked bought. */
    public void a(Activity activity, final String sku, int requestCode, final i listener,
            final String payload) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean paid = owned.contains(sku);
                listener.a(new l(paid), paid ? new n(sku, payload) : null);
            }
        });
    }

    /** Whether this helper took the activity result; it starts no activity, so it takes none. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Ends the helper: no answer is given after this. */
    public void b() {
        disposed = true;
    }

    /** For tests only: the user has bought sku. */
    public void markBought(String sku) {
        owned.add(sku);
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }
}
