// Stand-in for Qonversion's QPurchaseModel (com.qonversion.android.sdk.dto): the product to buy.
package com.qonversion.android.sdk.dto;

public class QPurchaseModel {
    private final String productId;

    public QPurchaseModel(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
