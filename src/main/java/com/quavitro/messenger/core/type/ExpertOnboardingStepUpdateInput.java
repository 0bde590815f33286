/*
 * Pairs an expert id with one ExpertOnboardingStepInput for an Apollo GraphQL update. The Builder
 * takes both, build() throws when either is null, and marshaller() writes the id through the
 * LEGACYID custom scalar and nests the step by calling the step's own marshaller, so its fields
 * appear as an inner object.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * The onboarding step of an expert to update. Every field is required, so each is held as a plain value that build() checks.
 */
public final class ExpertOnboardingStepUpdateInput implements InputType {
  private final Integer expertId;

  private final ExpertOnboardingStepInput step;

  ExpertOnboardingStepUpdateInput(Integer expertId, ExpertOnboardingStepInput step) {
    this.expertId = expertId;
    this.step = step;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeCustom("expertId", CustomType.LEGACYID, expertId);
        // writeObject opens a nested object and the step writes its id and status into it; a step
        // made through its own Builder already has both non-null.
        writer.writeObject("step", step.marshaller());
      }
    };
  }

  public static final class Builder {
    private Integer expertId;

    private ExpertOnboardingStepInput step;

    Builder() {
    }

    public Builder expertId(Integer expertId) {
      this.expertId = expertId;
      return this;
    }

    public Builder step(ExpertOnboardingStepInput step) {
      this.step = step;
      return this;
    }

    public ExpertOnboardingStepUpdateInput build() {
      Utils.checkNotNull(expertId, "expertId == null");
      Utils.checkNotNull(step, "step == null");
      return new ExpertOnboardingStepUpdateInput(expertId, step);
    }
  }
}
