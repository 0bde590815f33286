package com.quavitro.messenger.core.type;

/**
 * The state of one onboarding step of an expert.
 */
public enum ExpertOnboardingStepStatus {
  COMPLETED("COMPLETED"),
  SKIPPED("SKIPPED"),
  UNBEGUN("UNBEGUN"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ExpertOnboardingStepStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static ExpertOnboardingStepStatus safeValueOf(String rawValue) {
    for (ExpertOnboardingStepStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return ExpertOnboardingStepStatus.$UNKNOWN;
  }
}
