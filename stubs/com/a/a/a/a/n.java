/*
 * Stand-in for the outside in-app billing helper: one purchase of an item.
 */
package com.a.a.a.a;

public class n {
    final String sku;
    private final String payload;

    n(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    /** The developer payload given when the purchase flow started. */
    public String c() {
        return payload;
    }
}
