// Stand-in for Qonversion's QOfferings (com.qonversion.android.sdk.dto.offerings): the main offering
// and all offerings.
package com.qonversion.android.sdk.dto.offerings;

import java.util.List;

public class QOfferings {
    private final QOffering main;
    private final List<QOffering> availableOfferings;

    public QOfferings(QOffering main, List<QOffering> availableOfferings) {
        this.main = main;
        this.availableOfferings = availableOfferings;
    }

    public QOffering getMain() {
        return main;
    }

    public QOffering offeringForID(String id) {
        for (QOffering offering : availableOfferings) {
            if (offering.getOfferingID().equals(id)) return offering;
        }
        return null;
    }
}
