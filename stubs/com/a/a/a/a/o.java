/*
 * Stand-in for the outside in-app billing helper: the items the user owns.
 */
package com.a.a.a.a;

import java.util.HashSet;
import java.util.Set;

public class o {
    private final Set<String> owned;

    o(Set<String> owned) {
        this.owned = new HashSet<String>(owned);
    }

    /** Whether the item is owned. */
    public boolean b(String sku) {
        return owned.contains(sku);
    }
}
