/*
 * Names one onboarding step by id and gives it a status, for an Apollo GraphQL request. The
 * Builder collects both, build() throws on a null id or status, and marshaller() writes the id as
 * the ID custom scalar and the status as its raw string.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * One onboarding step and its new status. Every field is required, so each is held as a plain value that build() checks.
 */
public final class ExpertOnboardingStepInput implements InputType {
  private final String id;

  private final ExpertOnboardingStepStatus status;

  ExpertOnboardingStepInput(String id, ExpertOnboardingStepStatus status) {
    this.id = id;
    this.status = status;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeCustom("id", CustomType.ID, id);
        // rawValue() sends the enum's server spelling, so SKIPPED goes out as "SKIPPED"; build()
        // accepts any constant, $UNKNOWN included, which goes out as "$UNKNOWN".
        writer.writeString("status", status.rawValue());
      }
    };
  }

  public static final class Builder {
    private String id;

    private ExpertOnboardingStepStatus status;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder status(ExpertOnboardingStepStatus status) {
      this.status = status;
      return this;
    }

    public ExpertOnboardingStepInput build() {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(status, "status == null");
      return new ExpertOnboardingStepInput(id, status);
    }
  }
}
