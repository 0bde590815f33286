/*
 * Describes the CommunityPostEdit GraphQL mutation for an Apollo client: it carries a post id and
 * the new post input, turns them into a request body, and maps the server's reply into immutable
 * Java objects. A caller builds the mutation through the constructor or the Builder, and both
 * reject a null id or input. Variables holds those values for the request, and composeRequestBody
 * passes this object to Apollo's body composer. On the way back, parse hands the JSON to Apollo's
 * parser, which calls responseFieldMapper; Data.Mapper then descends into CommunityPostEdit.Mapper
 * and, for each media item, Media.Mapper. Each type's marshaller writes its fields out in the same
 * order its mapper reads them, using the same $responseFields array.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.quavitro.messenger.core.type.CustomType;
import com.quavitro.messenger.core.type.CommunityPostInput;
import java.net.URL;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class CommunityPostEditMutation implements Mutation<CommunityPostEditMutation.Data, CommunityPostEditMutation.Data, CommunityPostEditMutation.Variables> {
  /**
   * Minified once, when the class loads. The selection set here must stay in step with the
   * $responseFields arrays below, because the mappers read exactly those fields by index and
   * nothing else.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation CommunityPostEdit($postId: LegacyId!, $post: CommunityPostInput!) {\n"
        + "  communityPostEdit(postId: $postId, post: $post) {\n"
        + "    __typename\n"
        + "    content\n"
        + "    commentCount\n"
        + "    likeCount\n"
        + "    createdAt\n"
        + "    updatedAt\n"
        + "    medias {\n"
        + "      __typename\n"
        + "      url\n"
        + "      mimeType\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * A single anonymous instance, returned by name(). Its string matches the operation name
   * declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommunityPostEdit";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same Variables
   * object for the whole life of the mutation.
   */
  private final CommunityPostEditMutation.Variables variables;

  /**
   * Utils.checkNotNull throws on a null argument before Variables is built, so a Variables
   * instance never holds a null id or post.
   */
  public CommunityPostEditMutation(Integer postId, CommunityPostInput post) {
    Utils.checkNotNull(postId, "postId == null");
    Utils.checkNotNull(post, "post == null");
    variables = new Variables(postId, post);
  }

  @Override
  public String operationId() {
    return "";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CommunityPostEditMutation.Data wrapData(CommunityPostEditMutation.Data data) {
    // Data serves as both the raw and the wrapped type, so the parsed object is handed back
    // unchanged.
    return data;
  }

  @Override
  public CommunityPostEditMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CommunityPostEditMutation.Data> responseFieldMapper() {
    // A new mapper on each call. It holds no state, so separate parses never share anything
    // through it.
    return new CommunityPostEditMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommunityPostEditMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Reading, error collection and custom-scalar conversion all happen in Apollo's parser, which
    // drives responseFieldMapper() over the response JSON.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommunityPostEditMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload does the actual
    // work.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CommunityPostEditMutation.Data> parse(final BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CommunityPostEditMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The flags false and true mean no automatic persisted-query form, and the full QUERY_DOCUMENT
    // text goes into the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the two operation variables in two forms: typed fields for callers, and a name-to-value
   * map for Apollo.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered, so valueMap() lists postId before post. Because the field is transient,
     * Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer postId;

    private final CommunityPostInput post;

    public Integer postId() {
      return this.postId;
    }

    public CommunityPostInput post() {
      return this.post;
    }


    /**
     * Package-private, so callers reach it only through the outer constructor or the Builder,
     * which have already rejected nulls.
     */
    Variables(Integer postId, CommunityPostInput post) {
      this.postId = postId;
      this.valueMap.put("postId", postId);
      this.post = post;
      this.valueMap.put("post", post);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view over the live map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // postId goes out as the LEGACYID custom scalar, so the Integer passes through the
          // adapter registered for that type. post writes itself as a nested object through its
          // own marshaller.
          writer.writeCustom("postId", CustomType.LEGACYID, postId);
          writer.writeObject("post", post.marshaller());
        }
      };
    }
  }

  /**
   * A fluent alternative to the constructor. The setters accept any value, including null, and the
   * null checks run only in build().
   */
  public static final class Builder {
    private Integer postId;

    private CommunityPostInput post;


    Builder() {
    }

    public Builder postId(Integer postId) {
      this.postId = postId;
      return this;
    }

    public Builder post(CommunityPostInput post) {
      this.post = post;
      return this;
    }

    /**
     * Example: builder().postId(7).build() fails on the post check, because post was never set.
     */
    public CommunityPostEditMutation build() {
      Utils.checkNotNull(postId, "postId == null");
      Utils.checkNotNull(post, "post == null");
      return new CommunityPostEditMutation(postId, post);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one entry: the nullable communityPostEdit object. Its argument map refers to the
     * operation variables postId and post by name, mirroring communityPostEdit(postId: $postId,
     * post: $post) in the document.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("communityPostEdit", "communityPostEdit", new UnmodifiableMapBuilder<String, Object>(2)
        .put("postId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "postId")
        .build())
        .put("post", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "post")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, because the field is declared nullable in $responseFields.
     */
    final CommunityPostEdit communityPostEdit;

    public Data(CommunityPostEdit communityPostEdit) {
      this.communityPostEdit = communityPostEdit;
    }

    public CommunityPostEdit communityPostEdit() {
      return this.communityPostEdit;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes an explicit null when the reply held no post.
          writer.writeObject($responseFields[0], communityPostEdit != null ? communityPostEdit.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The inner reader runs only when the field holds an object, so a null field leaves
        // communityPostEdit null.
        final CommunityPostEdit communityPostEdit = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CommunityPostEdit>() {
          @Override
          public CommunityPostEdit read(ResponseReader reader) {
            return new CommunityPostEdit.Mapper().map(reader);
          }
        });
        return new Data(communityPostEdit);
      }
    }
  }

  /**
   * The edited post as returned by the server.
   */
  public static class CommunityPostEdit {
    /**
     * Order matters here: marshaller and Mapper address these entries by index, 0 to 6. Inserting
     * a field means shifting every later index in both. Only updatedAt is nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("content", "content", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("commentCount", "commentCount", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("likeCount", "likeCount", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("updatedAt", "updatedAt", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("medias", "medias", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String content;

    final int commentCount;

    final int likeCount;

    final Date createdAt;

    final Date updatedAt;

    final List<Media> medias;

    /**
     * Every argument except updatedAt is null-checked. The int counts pass through checkNotNull
     * boxed and come back unboxed, so those two checks cannot fail.
     */
    public CommunityPostEdit(String __typename, String content, int commentCount, int likeCount, Date createdAt, Date updatedAt, List<Media> medias) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.content = Utils.checkNotNull(content, "content == null");
      this.commentCount = Utils.checkNotNull(commentCount, "commentCount == null");
      this.likeCount = Utils.checkNotNull(likeCount, "likeCount == null");
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.updatedAt = updatedAt;
      this.medias = Utils.checkNotNull(medias, "medias == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String content() {
      return this.content;
    }

    public int commentCount() {
      return this.commentCount;
    }

    public int likeCount() {
      return this.likeCount;
    }

    public Date createdAt() {
      return this.createdAt;
    }

    public Date updatedAt() {
      return this.updatedAt;
    }

    public List<Media> medias() {
      return this.medias;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], content);
          writer.writeInt($responseFields[2], commentCount);
          writer.writeInt($responseFields[3], likeCount);
          // The cast is needed because writeCustom takes a CustomTypeField. The DATETIME adapter
          // turns the Date into its wire form.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], createdAt);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], updatedAt);
          // Each list element is written as an object through its own Media marshaller. The loop
          // casts each item back from the raw List that the writer hands in.
          writer.writeList($responseFields[6], medias, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((Media) $item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityPostEdit> {
      @Override
      public CommunityPostEdit map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String content = reader.readString($responseFields[1]);
        final int commentCount = reader.readInt($responseFields[2]);
        final int likeCount = reader.readInt($responseFields[3]);
        // The cast assumes the DATETIME adapter yields a java.util.Date. Any other result type
        // fails here with a ClassCastException.
        final Date createdAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final Date updatedAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
        // A fresh Media.Mapper is built for each list element. It holds no state, so every element
        // is mapped the same way, in the server's order.
        final List<Media> medias = reader.readList($responseFields[6], new ResponseReader.ListReader<Media>() {
          @Override
          public Media read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Media>() {
              @Override
              public Media read(ResponseReader reader) {
                return new Media.Mapper().map(reader);
              }
            });
          }
        });
        // A missing required field makes this constructor throw instead of returning a partial
        // post. For example, a null content fails here.
        return new CommunityPostEdit(__typename, content, commentCount, likeCount, createdAt, updatedAt, medias);
      }
    }
  }

  /**
   * One attached media item, with all three of its fields required.
   */
  public static class Media {
    /**
     * Indices 0 to 2 are shared by marshaller and Mapper. Keep them aligned with the medias
     * selection in the document.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("url", "url", null, false, CustomType.URL, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("mimeType", "mimeType", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final URL url;

    final String mimeType;

    public Media(String __typename, URL url, String mimeType) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = Utils.checkNotNull(url, "url == null");
      this.mimeType = Utils.checkNotNull(mimeType, "mimeType == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public URL url() {
      return this.url;
    }

    public String mimeType() {
      return this.mimeType;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], url);
          writer.writeString($responseFields[2], mimeType);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Media> {
      @Override
      public Media map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast assumes the adapter for CustomType.URL yields a java.net.URL.
        final URL url = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String mimeType = reader.readString($responseFields[2]);
        return new Media(__typename, url, mimeType);
      }
    }
  }
}
