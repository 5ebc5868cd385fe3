// Stand-in for Qonversion's QProductPrice (com.qonversion.android.sdk.dto.products).
package com.qonversion.android.sdk.dto.products;

/**
 * Formatted text only; Qonversion's QProductPrice also holds the amount and currency code.
 */
public class QProductPrice {
    private final String formattedPrice;

    public QProductPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
