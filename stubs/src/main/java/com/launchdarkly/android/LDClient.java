// Plain stand-in for LaunchDarkly's Android client (com.launchdarkly.android), which no registry
// serves: only the members the app calls. It works offline: no flag is ever received, so
// allFlags() is empty and the app's lookups give their fallback (or what the app stores itself).
package com.launchdarkly.android;

import android.app.Application;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class LDClient implements Closeable {
    private final LDConfig config;
    private LDUser user;
    private final Map<String, Object> flags = new HashMap<>();

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    /**
     * Returns at once: there is no server to wait for, whatever startWaitSeconds says.
     */
    public static LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
        return new LDClient(config, user);
    }

    public Future<Void> identify(LDUser user) {
        this.user = user;
        return CompletableFuture.completedFuture(null);
    }

    public Map<String, Object> allFlags() {
        return Collections.unmodifiableMap(flags);
    }

    @Override
    public void close() {
        flags.clear();
    }
}
