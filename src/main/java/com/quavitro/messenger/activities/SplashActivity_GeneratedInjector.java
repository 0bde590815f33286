/*
 * Declares one method, injectSplashActivity, which takes a SplashActivity instance.
 */
package com.quavitro.messenger.activities;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
