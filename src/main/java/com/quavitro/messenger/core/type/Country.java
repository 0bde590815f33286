package com.quavitro.messenger.core.type;

/**
 * ISO 3166-1 alpha-3 country codes.
 */
public enum Country {
  BEL("BEL"),
  CHE("CHE"),
  DEU("DEU"),
  ESP("ESP"),
  FRA("FRA"),
  GBR("GBR"),
  ITA("ITA"),
  LUX("LUX"),
  NLD("NLD"),
  PRT("PRT"),
  USA("USA"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  Country(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * A raw value that matches no constant gives $UNKNOWN rather than an exception.
   */
  public static Country safeValueOf(String rawValue) {
    for (Country enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return Country.$UNKNOWN;
  }
}
