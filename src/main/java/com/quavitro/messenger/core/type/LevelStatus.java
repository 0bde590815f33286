package com.quavitro.messenger.core.type;

/**
 * The community level of an expert.
 */
public enum LevelStatus {
  AMBASSADOR("AMBASSADOR"),
  BEGINNER("BEGINNER"),
  EXPERIENCED("EXPERIENCED"),
  INSPIRING("INSPIRING"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  LevelStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static LevelStatus safeValueOf(String rawValue) {
    for (LevelStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return LevelStatus.$UNKNOWN;
  }
}
