package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * The bank account an expert is paid on. Every field is required, so each is held as a plain value that build() checks.
 */
public final class ExpertPaymentInformationInput implements InputType {
  private final String iban;

  ExpertPaymentInformationInput(String iban) {
    this.iban = iban;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("iban", iban);
      }
    };
  }

  public static final class Builder {
    private String iban;

    Builder() {
    }

    public Builder iban(String iban) {
      this.iban = iban;
      return this;
    }

    public ExpertPaymentInformationInput build() {
      Utils.checkNotNull(iban, "iban == null");
      return new ExpertPaymentInformationInput(iban);
    }
  }
}
