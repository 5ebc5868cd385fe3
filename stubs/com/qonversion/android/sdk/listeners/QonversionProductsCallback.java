// Stand-in for Qonversion's QonversionProductsCallback (com.qonversion.android.sdk.listeners).
package com.qonversion.android.sdk.listeners;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.products.QProduct;

import java.util.Map;

public interface QonversionProductsCallback {
    void onSuccess(Map<String, QProduct> products);

    void onError(QonversionError error);
}
