// Stand-in for Qonversion's QProductStoreDetails (com.qonversion.android.sdk.dto.products): a
// product's Play details, and its base plan (the subscription offer without an offer id).
package com.qonversion.android.sdk.dto.products;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Exposes only the Play details and base-plan offer; Qonversion's QProductStoreDetails also gives
 * the title, description and all subscription offers.
 */
public class QProductStoreDetails {
    private final ProductDetails originalProductDetails;

    public QProductStoreDetails(ProductDetails originalProductDetails) {
        this.originalProductDetails = originalProductDetails;
    }

    public ProductDetails getOriginalProductDetails() {
        return originalProductDetails;
    }

    public QProductOfferDetails getBasePlanSubscriptionOfferDetails() {
        if (originalProductDetails.getSubscriptionOfferDetails() == null) return null;
        for (ProductDetails.SubscriptionOfferDetails offer : originalProductDetails.getSubscriptionOfferDetails()) {
            if (offer.getOfferId() == null) {
                List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                return new QProductOfferDetails(new QProductPricingPhase(new QProductPrice(phases.get(phases.size() - 1).getFormattedPrice())));
            }
        }
        return null;
    }
}
