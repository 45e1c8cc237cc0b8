/*
 * Stand-in for the outside in-app billing helper: the result of a billing call.
 */
package com.a.a.a.a;

public class l {
    private final boolean success;

    l(boolean success) {
        this.success = success;
    }

    /** Whether the call succeeded. */
    public boolean c() {
        return success;
    }
}
