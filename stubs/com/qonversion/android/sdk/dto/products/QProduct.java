// Stand-in for Qonversion's QProduct (com.qonversion.android.sdk.dto.products): a product with its
// Play store details. The stand-in's catalogue holds none; a test may build one.
package com.qonversion.android.sdk.dto.products;

import com.android.billingclient.api.ProductDetails;
import com.qonversion.android.sdk.dto.QPurchaseModel;

public class QProduct {
    private final String qonversionID;
    private final QProductStoreDetails storeDetails;

    public QProduct(String qonversionID, ProductDetails productDetails) {
        this.qonversionID = qonversionID;
        this.storeDetails = productDetails == null ? null : new QProductStoreDetails(productDetails);
    }

    public String getQonversionID() {
        return qonversionID;
    }

    public QProductStoreDetails getStoreDetails() {
        return storeDetails;
    }

    public QPurchaseModel toPurchaseModel() {
        return new QPurchaseModel(qonversionID);
    }
}
