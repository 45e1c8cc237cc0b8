/*
 * Stand-in for the outside in-app billing helper: told when an inventory query has finished.
 */
package com.a.a.a.a;

public interface k {
    void a(l result, o inventory);
}
