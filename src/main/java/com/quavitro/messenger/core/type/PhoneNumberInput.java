/*
 * Carries a phone number split into a country calling code and a national number, for an Apollo
 * GraphQL request. The Builder gathers both strings, build() throws through Utils.checkNotNull
 * when either is null, and marshaller() writes the country code through the PHONENUMBERCOUNTRYCODE
 * custom scalar and the national number as a plain string.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * A phone number, as its country calling code and its national number. Every field is required, so each is held as a plain value that build() checks.
 */
public final class PhoneNumberInput implements InputType {
  private final String countryCode;

  private final String nationalNumber;

  PhoneNumberInput(String countryCode, String nationalNumber) {
    this.countryCode = countryCode;
    this.nationalNumber = nationalNumber;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // The two parts go out as separate fields; nothing here joins or reformats them, so the
        // national number keeps exactly the characters the caller gave.
        writer.writeCustom("countryCode", CustomType.PHONENUMBERCOUNTRYCODE, countryCode);
        writer.writeString("nationalNumber", nationalNumber);
      }
    };
  }

  public static final class Builder {
    private String countryCode;

    private String nationalNumber;

    Builder() {
    }

    public Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    public Builder nationalNumber(String nationalNumber) {
      this.nationalNumber = nationalNumber;
      return this;
    }

    /**
     * Only null is rejected, so an empty string passes for either part.
     */
    public PhoneNumberInput build() {
      Utils.checkNotNull(countryCode, "countryCode == null");
      Utils.checkNotNull(nationalNumber, "nationalNumber == null");
      return new PhoneNumberInput(countryCode, nationalNumber);
    }
  }
}
