package com.quavitro.messenger.core;

public final class BuildConfig {
  public static final String TRACKING_TOKEN = "<MIXPANEL_TOKEN>";
}
