package com.quavitro.messenger.core.type;

/**
 * The legal status under which an expert works.
 */
public enum ExpertLegalInformationLegalType {
  BUSINESS("BUSINESS"),
  NATURAL("NATURAL"),
  ORGANIZATION("ORGANIZATION"),
  SOLETRADER("SOLETRADER"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ExpertLegalInformationLegalType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static ExpertLegalInformationLegalType safeValueOf(String rawValue) {
    for (ExpertLegalInformationLegalType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return ExpertLegalInformationLegalType.$UNKNOWN;
  }
}
