package com.quavitro.messenger.core.type;

/**
 * The validation state of a legal document an expert sent.
 */
public enum ExpertLegalDocumentValidationStatus {
  FAILED("FAILED"),
  IN_PROGRESS("IN_PROGRESS"),
  SUCCEEDED("SUCCEEDED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ExpertLegalDocumentValidationStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static ExpertLegalDocumentValidationStatus safeValueOf(String rawValue) {
    for (ExpertLegalDocumentValidationStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return ExpertLegalDocumentValidationStatus.$UNKNOWN;
  }
}
