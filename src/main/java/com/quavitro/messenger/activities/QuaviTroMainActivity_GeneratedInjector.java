package com.quavitro.messenger.activities;

/**
 * Member-injection contract taking the QuaviTroMainActivity instance to be populated.
 */
public interface QuaviTroMainActivity_GeneratedInjector {
  void injectQuaviTroMainActivity(QuaviTroMainActivity quaviTroMainActivity);
}
