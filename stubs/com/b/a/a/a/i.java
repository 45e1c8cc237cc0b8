/*
 * Stand-in for the outside licence-check library: the licence checker. No licence server can be
 * reached, so every check is refused: a(m) answers m.b(NOT_LICENSED) on the main thread, later,
 * as a server's answer would arrive. No key, setting or call makes it allow.
 */
package com.b.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    public static final int NOT_LICENSED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private m pending;

    public i(Context context, t policy, String publicKey) {
    }

    /** Runs a check; the answer goes to callback. */
    public void a(final m callback) {
        pending = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pending == callback) {
                    pending = null;
                    callback.b(NOT_LICENSED);
                }
            }
        });
    }

    /** Ends the check: an answer still waiting is dropped. */
    public void a() {
        pending = null;
    }
}
