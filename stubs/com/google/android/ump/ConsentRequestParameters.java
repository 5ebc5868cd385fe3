// Stand-in for UMP's ConsentRequestParameters (com.google.android.ump): carries nothing here.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
