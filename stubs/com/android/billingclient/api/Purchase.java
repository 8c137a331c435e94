// Stand-in for Play Billing's Purchase (com.android.billingclient:billing, not served) under the R8 names the app
// calls: b() = the purchased products, a() = the purchase token. The billing stand-ins never hand one out.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    public Purchase(List<String> products, String purchaseToken) {
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return purchaseToken;
    }

    public List<String> b() {
        return products;
    }
}
