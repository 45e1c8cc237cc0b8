/*
 * Stand-in for the outside in-app billing helper: told when setup has finished.
 */
package com.a.a.a.a;

public interface j {
    void a(l result);
}
