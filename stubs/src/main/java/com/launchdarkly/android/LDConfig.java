// Plain stand-in for LaunchDarkly's Android client (com.launchdarkly.android), which no registry
// serves: only the members the app calls. It talks to no server.
package com.launchdarkly.android;

public class LDConfig {
    private final String mobileKey;

    private LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static class Builder {
        private String mobileKey;

        public Builder setMobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
