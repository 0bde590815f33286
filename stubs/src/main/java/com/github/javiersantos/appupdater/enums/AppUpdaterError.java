// Plain stand-in for AppUpdater (com.github.javiersantos.appupdater), which no registry serves: the
// error its check reports.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    CHECK_FAILED
}
