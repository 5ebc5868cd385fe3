// Stand-in for Qonversion's QonversionErrorCode (com.qonversion.android.sdk.dto): the codes the app checks.
package com.qonversion.android.sdk.dto;

public enum QonversionErrorCode {
    BillingUnavailable,
    NetworkConnectionFailed,
    ProductNotFound,
    PurchaseCanceled,
    PurchaseInvalid,
    PurchasePending
}
