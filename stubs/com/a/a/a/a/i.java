/*
 * Stand-in for the outside in-app billing helper: told when a purchase flow has finished; the
 * purchase is null unless it succeeded.
 */
package com.a.a.a.a;

public interface i {
    void a(l result, n purchase);
}
