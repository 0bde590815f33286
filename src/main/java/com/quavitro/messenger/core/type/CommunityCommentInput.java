/*
 * Holds the content of a community comment for an Apollo GraphQL request: the Builder collects the
 * value, build() rejects a null content through Utils.checkNotNull, and marshaller() later writes
 * it as a string under the key content.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * Input object for a community comment. Every field is required, so each is held as a plain value that build() checks.
 */
public final class CommunityCommentInput implements InputType {
  private final String content;

  /**
   * Package-private, so code outside this package can only get an instance through builder(),
   * which has checked content.
   */
  CommunityCommentInput(String content) {
    this.content = content;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("content", content);
      }
    };
  }

  public static final class Builder {
    private String content;

    Builder() {
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public CommunityCommentInput build() {
      Utils.checkNotNull(content, "content == null");
      return new CommunityCommentInput(content);
    }
  }
}
