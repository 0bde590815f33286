/*
 * Holds the optional text and media list of a community post and turns them into GraphQL input
 * fields. Values are collected by Builder, which starts each field as absent, and build() hands
 * the wrappers to the package-private constructor unchanged. marshaller() then writes only the
 * fields whose wrapper is defined, and each media item delegates to its own marshaller. hashCode
 * and equals work on the wrappers, not on the unwrapped values.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class CommunityPostInput implements InputType {
  private final Input<String> content;

  private final Input<List<CommunityMediaInput>> medias;

  /**
   * Cached hash, written before the flag below so that a thread that sees the flag set also sees
   * this value through the volatile ordering.
   */
  private volatile transient int $hashCode;

  private volatile transient boolean $hashCodeMemoized;

   CommunityPostInput(
      Input<String> content,
      Input<List<CommunityMediaInput>> medias) {
    this.content = content;
    this.medias = medias;
  }

  /**
   * Returns null both when content was never set and when it was set to null; only the wrapper
   * keeps these two cases apart.
   */
  public String content() {
    return this.content.value;
  }

  public List<CommunityMediaInput> medias() {
    return this.medias.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (content.defined) {
          writer.writeString("content", content.value);
        }
        if (medias.defined) {
          // A defined but null list is written as a null field instead of being skipped; otherwise
          // each item is written through its own marshaller, and a null item becomes a null entry.
          writer.writeList("medias", medias.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (CommunityMediaInput $item : medias.value) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          } : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Multiply-then-XOR fold starting at 1: the first step gives 1000003 before content's hash
      // is mixed in, then medias is folded the same way. The fields are final, so the result is
      // computed at most once per thread race and then reused.
      int h = 1;
      h *= 1000003;
      h ^= content.hashCode();
      h *= 1000003;
      h ^= medias.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommunityPostInput) {
      CommunityPostInput that = (CommunityPostInput) o;
      return this.content.equals(that.content)
       && this.medias.equals(that.medias);
    }
    return false;
  }

  public static final class Builder {
    private Input<String> content = Input.absent();

    private Input<List<CommunityMediaInput>> medias = Input.absent();

    Builder() {
    }

    /**
     * Apollo's fromNullable marks the field as defined even for a null argument, so null is sent
     * explicitly instead of the field being left out.
     */
    public Builder content(String content) {
      this.content = Input.fromNullable(content);
      return this;
    }

    public Builder medias(List<CommunityMediaInput> medias) {
      this.medias = Input.fromNullable(medias);
      return this;
    }

    /**
     * Takes a ready wrapper, for example Input.absent() to leave content out again; a null wrapper
     * is rejected immediately.
     */
    public Builder contentInput(Input<String> content) {
      this.content = Utils.checkNotNull(content, "content == null");
      return this;
    }

    public Builder mediasInput(Input<List<CommunityMediaInput>> medias) {
      this.medias = Utils.checkNotNull(medias, "medias == null");
      return this;
    }

    public CommunityPostInput build() {
      return new CommunityPostInput(content, medias);
    }
  }
}
