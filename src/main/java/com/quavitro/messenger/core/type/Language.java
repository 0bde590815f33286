package com.quavitro.messenger.core.type;

/**
 * Spoken languages, as ISO 639-1 codes.
 */
public enum Language {
  DE("de"),
  EN("en"),
  ES("es"),
  FR("fr"),
  IT("it"),
  NL("nl"),
  PT("pt"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  Language(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static Language safeValueOf(String rawValue) {
    for (Language enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return Language.$UNKNOWN;
  }
}
