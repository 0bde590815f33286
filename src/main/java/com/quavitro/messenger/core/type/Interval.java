/*
 * Describes a period for an Apollo GraphQL request by its two Date ends. The Builder collects from
 * and to, build() throws when either is null, and marshaller() writes both through the DATETIME
 * custom scalar.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Date;

/**
 * A period of time, both ends included. Every field is required, so each is held as a plain value that build() checks.
 */
public final class Interval implements InputType {
  private final Date from;

  private final Date to;

  Interval(Date from, Date to) {
    this.from = from;
    this.to = to;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeCustom("from", CustomType.DATETIME, from);
        writer.writeCustom("to", CustomType.DATETIME, to);
      }
    };
  }

  public static final class Builder {
    private Date from;

    private Date to;

    Builder() {
    }

    public Builder from(Date from) {
      this.from = from;
      return this;
    }

    public Builder to(Date to) {
      this.to = to;
      return this;
    }

    /**
     * Only presence is checked: the two dates are never compared, so a from later than to passes
     * through unchanged.
     */
    public Interval build() {
      Utils.checkNotNull(from, "from == null");
      Utils.checkNotNull(to, "to == null");
      return new Interval(from, to);
    }
  }
}
