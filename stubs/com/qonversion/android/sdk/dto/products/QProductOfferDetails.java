// Stand-in for Qonversion's QProductOfferDetails (com.qonversion.android.sdk.dto.products): a
// subscription offer; only its base plan phase is used.
package com.qonversion.android.sdk.dto.products;

public class QProductOfferDetails {
    private final QProductPricingPhase basePlan;

    public QProductOfferDetails(QProductPricingPhase basePlan) {
        this.basePlan = basePlan;
    }

    public QProductPricingPhase getBasePlan() {
        return basePlan;
    }
}
