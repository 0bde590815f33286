// Plain stand-in for LaunchDarkly's Android client (com.launchdarkly.android), which no registry
// serves: only the members the app calls. The user is kept as given and sent nowhere.
package com.launchdarkly.android;

import java.util.HashMap;
import java.util.Map;

public class LDUser {
    private final String key;
    private final boolean anonymous;
    private final Map<String, Object> attributes;

    private LDUser(Builder builder) {
        key = builder.key;
        anonymous = builder.anonymous;
        attributes = new HashMap<>(builder.attributes);
    }

    public static class Builder {
        private final String key;
        private boolean anonymous;
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder(String key) {
            this.key = key;
        }

        public Builder anonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        /**
         * Here email, first and last name go into the same map as custom attributes, whereas the
         * LaunchDarkly builder keeps them as built-in user attributes.
         */
        public Builder email(String email) {
            return custom("email", email);
        }

        public Builder firstName(String firstName) {
            return custom("firstName", firstName);
        }

        public Builder lastName(String lastName) {
            return custom("lastName", lastName);
        }

        public Builder custom(String name, String value) {
            attributes.put(name, value);
            return this;
        }

        public Builder custom(String name, Number value) {
            attributes.put(name, value);
            return this;
        }

        public LDUser build() {
            return new LDUser(this);
        }
    }
}
