/*
 * Stand-in for the outside licence-check library: the answer interface that the licence checker
 * calls. a allows, b does not allow, c reports an error; the int is the reason code.
 */
package com.b.a.a.a;

public interface m {
    void a(int reason);

    void b(int reason);

    void c(int errorCode);
}
