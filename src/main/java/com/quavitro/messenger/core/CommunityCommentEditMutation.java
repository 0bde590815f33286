/*
 * Sends a mutation that replaces a community comment's content, given its integer id and a
 * CommunityCommentInput. The reply is the edited comment with its text and timestamps. Both
 * arguments are checked non-null and stored in Variables. Variables writes the id as the LegacyId
 * custom scalar and the input object through its own marshaller. Data.Mapper reads the optional
 * result object and delegates to CommunityCommentEdit.Mapper, which converts the two timestamps
 * through the DATETIME custom type into Date values.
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
import com.quavitro.messenger.core.type.CommunityCommentInput;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class CommunityCommentEditMutation implements Mutation<CommunityCommentEditMutation.Data, CommunityCommentEditMutation.Data, CommunityCommentEditMutation.Variables> {
  /**
   * Selects content and both timestamps of the edited comment; each selected field has a matching
   * entry in CommunityCommentEdit.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation CommunityCommentEdit($commentId: LegacyId!, $comment: CommunityCommentInput!) {\n"
        + "  communityCommentEdit(commentId: $commentId, comment: $comment) {\n"
        + "    __typename\n"
        + "    content\n"
        + "    createdAt\n"
        + "    updatedAt\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommunityCommentEdit";
    }
  };

  private final CommunityCommentEditMutation.Variables variables;

  /**
   * Both arguments are required, so either one null fails here before any request is composed.
   */
  public CommunityCommentEditMutation(Integer commentId, CommunityCommentInput comment) {
    Utils.checkNotNull(commentId, "commentId == null");
    Utils.checkNotNull(comment, "comment == null");
    variables = new Variables(commentId, comment);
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
  public CommunityCommentEditMutation.Data wrapData(CommunityCommentEditMutation.Data data) {
    return data;
  }

  @Override
  public CommunityCommentEditMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CommunityCommentEditMutation.Data> responseFieldMapper() {
    return new CommunityCommentEditMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommunityCommentEditMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommunityCommentEditMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CommunityCommentEditMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CommunityCommentEditMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Includes the full mutation text in the body rather than relying on a persisted query.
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
   * valueMap keeps insertion order, so it reads {commentId=42, comment=<input>} for id 42.
   */
  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer commentId;

    private final CommunityCommentInput comment;

    public Integer commentId() {
      return this.commentId;
    }

    public CommunityCommentInput comment() {
      return this.comment;
    }


    Variables(Integer commentId, CommunityCommentInput comment) {
      this.commentId = commentId;
      this.valueMap.put("commentId", commentId);
      this.comment = comment;
      this.valueMap.put("comment", comment);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("commentId", CustomType.LEGACYID, commentId);
          // The input object supplies its own marshaller. comment cannot be null here because
          // every path that builds Variables checks it first.
          writer.writeObject("comment", comment.marshaller());
        }
      };
    }
  }

  public static final class Builder {
    private Integer commentId;

    private CommunityCommentInput comment;


    Builder() {
    }

    public Builder commentId(Integer commentId) {
      this.commentId = commentId;
      return this;
    }

    public Builder comment(CommunityCommentInput comment) {
      this.comment = comment;
      return this;
    }

    /**
     * Both setters must have been called; build checks commentId before comment, so a Builder
     * missing both reports the id.
     */
    public CommunityCommentEditMutation build() {
      Utils.checkNotNull(commentId, "commentId == null");
      Utils.checkNotNull(comment, "comment == null");
      return new CommunityCommentEditMutation(commentId, comment);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The result field binds both arguments to the variables of the same names and is marked
     * optional, so the server may return null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("communityCommentEdit", "communityCommentEdit", new UnmodifiableMapBuilder<String, Object>(2)
        .put("commentId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "commentId")
        .build())
        .put("comment", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "comment")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final CommunityCommentEdit communityCommentEdit;

    public Data(CommunityCommentEdit communityCommentEdit) {
      this.communityCommentEdit = communityCommentEdit;
    }

    public CommunityCommentEdit communityCommentEdit() {
      return this.communityCommentEdit;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result object is written back as a JSON null.
          writer.writeObject($responseFields[0], communityCommentEdit != null ? communityCommentEdit.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        final CommunityCommentEdit communityCommentEdit = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CommunityCommentEdit>() {
          @Override
          public CommunityCommentEdit read(ResponseReader reader) {
            // Unlike the mappers in the other query, a new CommunityCommentEdit.Mapper is created
            // for each read; it holds no state, so the result is the same.
            return new CommunityCommentEdit.Mapper().map(reader);
          }
        });
        return new Data(communityCommentEdit);
      }
    }
  }

  public static class CommunityCommentEdit {
    /**
     * content and createdAt are required, while updatedAt is optional. A comment that was never
     * updated can therefore carry a null updatedAt.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("content", "content", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("updatedAt", "updatedAt", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String content;

    final Date createdAt;

    final Date updatedAt;

    /**
     * The checks mirror the required flags above; a reply missing content or createdAt fails
     * construction, while updatedAt is stored as given.
     */
    public CommunityCommentEdit(String __typename, String content, Date createdAt, Date updatedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.content = Utils.checkNotNull(content, "content == null");
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.updatedAt = updatedAt;
    }

    public String __typename() {
      return this.__typename;
    }

    public String content() {
      return this.content;
    }

    public Date createdAt() {
      return this.createdAt;
    }

    public Date updatedAt() {
      return this.updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], content);
          // The cast is needed because writeCustom takes a CustomTypeField, which is what
          // forCustomType created for indexes 2 and 3.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], createdAt);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], updatedAt);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityCommentEdit> {
      @Override
      public CommunityCommentEdit map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String content = reader.readString($responseFields[1]);
        // The value comes from the adapter registered for CustomType.DATETIME. The cast to Date
        // assumes that adapter yields a Date; any other type throws ClassCastException. A null
        // updatedAt passes through the cast unchanged.
        final Date createdAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final Date updatedAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        return new CommunityCommentEdit(__typename, content, createdAt, updatedAt);
      }
    }
  }
}
