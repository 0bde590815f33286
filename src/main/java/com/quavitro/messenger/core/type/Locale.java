package com.quavitro.messenger.core.type;

/**
 * Interface locales.
 */
public enum Locale {
  DE("de"),
  EN("en"),
  EN_GB("en_GB"),
  ES("es"),
  FR("fr"),
  IT("it"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  Locale(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static Locale safeValueOf(String rawValue) {
    for (Locale enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return Locale.$UNKNOWN;
  }
}
