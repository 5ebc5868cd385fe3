// Stand-in for Qonversion's QEntitlementRenewState (com.qonversion.android.sdk.dto.entitlements).
package com.qonversion.android.sdk.dto.entitlements;

public enum QEntitlementRenewState {
    NonRenewable,
    WillRenew,
    Canceled,
    BillingIssue
}
