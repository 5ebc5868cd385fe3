// Stand-in for Qonversion's QProductPricingPhase (com.qonversion.android.sdk.dto.products).
package com.qonversion.android.sdk.dto.products;

public class QProductPricingPhase {
    private final QProductPrice price;

    public QProductPricingPhase(QProductPrice price) {
        this.price = price;
    }

    public QProductPrice getPrice() {
        return price;
    }
}
