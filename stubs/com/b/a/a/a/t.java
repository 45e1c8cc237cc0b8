/*
 * Stand-in for the outside licence-check library: the licence policy that stores the server's
 * answers through an obfuscator. The stand-in stores nothing.
 */
package com.b.a.a.a;

import android.content.Context;

public class t {
    final Context context;
    final a_2 obfuscator;

    public t(Context context, a_2 obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
