// Plain stand-in for AppUpdater (com.github.javiersantos.appupdater), which no registry serves: the
// result of an update check.
package com.github.javiersantos.appupdater.objects;

public class Update {
    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
