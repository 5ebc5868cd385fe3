// Stand-in for Qonversion's QonversionEntitlementsCallback (com.qonversion.android.sdk.listeners).
package com.qonversion.android.sdk.listeners;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;

import java.util.Map;

public interface QonversionEntitlementsCallback {
    void onSuccess(Map<String, QEntitlement> entitlements);

    void onError(QonversionError error);
}
