/*
 * Stand-in for the outside in-app billing helper: the receiver of the store's "purchases updated"
 * broadcast. The stand-in store sends none, so it has nothing to do.
 */
package com.a.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
