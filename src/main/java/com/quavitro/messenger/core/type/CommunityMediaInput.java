/*
 * Holds the MIME type and URL of a community media item for an Apollo GraphQL request. The Builder
 * gathers both, build() refuses either one when null, and marshaller() writes each as a custom
 * scalar, so their wire form depends on the adapters tied to CustomType.MIMETYPE and
 * CustomType.URL.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.net.URL;

/**
 * A media attached to a community post. Every field is required, so each is held as a plain value that build() checks.
 */
public final class CommunityMediaInput implements InputType {
  private final String mimeType;

  private final URL url;

  CommunityMediaInput(String mimeType, URL url) {
    this.mimeType = mimeType;
    this.url = url;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // mimeType is written before url, and writeCustom hands each value to its scalar type
        // instead of writing a plain string.
        writer.writeCustom("mimeType", CustomType.MIMETYPE, mimeType);
        writer.writeCustom("url", CustomType.URL, url);
      }
    };
  }

  public static final class Builder {
    private String mimeType;

    private URL url;

    Builder() {
    }

    public Builder mimeType(String mimeType) {
      this.mimeType = mimeType;
      return this;
    }

    public Builder url(URL url) {
      this.url = url;
      return this;
    }

    public CommunityMediaInput build() {
      Utils.checkNotNull(mimeType, "mimeType == null");
      Utils.checkNotNull(url, "url == null");
      return new CommunityMediaInput(mimeType, url);
    }
  }
}
