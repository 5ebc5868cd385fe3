// Stand-in for Qonversion's QonversionConfig (com.qonversion.android.sdk): the SDK's start-up settings.
package com.qonversion.android.sdk;

import android.content.Context;

import com.qonversion.android.sdk.dto.QLaunchMode;

public class QonversionConfig {
    private final String projectKey;
    private final QLaunchMode launchMode;

    private QonversionConfig(String projectKey, QLaunchMode launchMode) {
        this.projectKey = projectKey;
        this.launchMode = launchMode;
    }

    public static class Builder {
        private final String projectKey;
        private final QLaunchMode launchMode;

        /**
         * The context argument is ignored in this stub, whereas Qonversion's builder keeps it to
         * start the SDK.
         */
        public Builder(Context context, String projectKey, QLaunchMode launchMode) {
            this.projectKey = projectKey;
            this.launchMode = launchMode;
        }

        public QonversionConfig build() {
            return new QonversionConfig(projectKey, launchMode);
        }
    }
}
