// Stand-in for Qonversion's QLaunchMode (com.qonversion.android.sdk.dto).
package com.qonversion.android.sdk.dto;

public enum QLaunchMode {
    SubscriptionManagement
}
