// Stand-in for Qonversion's QEntitlement (com.qonversion.android.sdk.dto.entitlements): access the
// user holds. The stand-in grants none; a test may build one.
package com.qonversion.android.sdk.dto.entitlements;

public class QEntitlement {
    private final boolean isActive;
    private final QEntitlementRenewState renewState;

    public QEntitlement(boolean isActive, QEntitlementRenewState renewState) {
        this.isActive = isActive;
        this.renewState = renewState;
    }

    public boolean isActive() {
        return isActive;
    }

    public QEntitlementRenewState getRenewState() {
        return renewState;
    }
}
