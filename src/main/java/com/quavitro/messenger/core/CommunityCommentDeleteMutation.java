/*
 * Sends a mutation that deletes one community comment, identified by an integer id, and reads back
 * a single Boolean result. The constructor or Builder checks the id and stores it in Variables,
 * which writes it into the request as the LegacyId custom scalar. The reply has one scalar field,
 * which Data.Mapper reads into Data; Data's marshaller can write it back under the same
 * ResponseField.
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

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class CommunityCommentDeleteMutation implements Mutation<CommunityCommentDeleteMutation.Data, CommunityCommentDeleteMutation.Data, CommunityCommentDeleteMutation.Variables> {
  /**
   * The mutation returns a scalar, so the document has no selection set and no __typename.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation CommunityCommentDelete($commentId: LegacyId!) {\n"
        + "  communityCommentDelete(commentId: $commentId)\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommunityCommentDelete";
    }
  };

  private final CommunityCommentDeleteMutation.Variables variables;

  /**
   * The id is a boxed Integer so that null can be detected and rejected here.
   */
  public CommunityCommentDeleteMutation(Integer commentId) {
    Utils.checkNotNull(commentId, "commentId == null");
    variables = new Variables(commentId);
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
  public CommunityCommentDeleteMutation.Data wrapData(CommunityCommentDeleteMutation.Data data) {
    return data;
  }

  @Override
  public CommunityCommentDeleteMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CommunityCommentDeleteMutation.Data> responseFieldMapper() {
    return new CommunityCommentDeleteMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommunityCommentDeleteMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommunityCommentDeleteMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CommunityCommentDeleteMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CommunityCommentDeleteMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Sends the full mutation text with the variables rather than a persisted-query hash.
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
   * Keeps the single argument both as a field and in valueMap under the key "commentId", the name
   * used by the variable in QUERY_DOCUMENT.
   */
  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer commentId;

    public Integer commentId() {
      return this.commentId;
    }


    Variables(Integer commentId) {
      this.commentId = commentId;
      this.valueMap.put("commentId", commentId);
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
          // The Integer is written through the adapter registered for CustomType.LEGACYID, so how
          // it appears on the wire depends on the adapters passed to composeRequestBody.
          writer.writeCustom("commentId", CustomType.LEGACYID, commentId);
        }
      };
    }
  }

  public static final class Builder {
    private Integer commentId;


    Builder() {
    }

    public Builder commentId(Integer commentId) {
      this.commentId = commentId;
      return this;
    }

    /**
     * Rejects a Builder whose commentId was never set, before the constructor checks it again.
     */
    public CommunityCommentDeleteMutation build() {
      Utils.checkNotNull(commentId, "commentId == null");
      return new CommunityCommentDeleteMutation(commentId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single result field takes commentId from the variables and is marked optional, so a null
     * result from the server is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("communityCommentDelete", "communityCommentDelete", new UnmodifiableMapBuilder<String, Object>(1)
        .put("commentId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "commentId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * A boxed Boolean, so a null result stays distinct from false.
     */
    final Boolean communityCommentDelete;

    public Data(Boolean communityCommentDelete) {
      this.communityCommentDelete = communityCommentDelete;
    }

    public Boolean communityCommentDelete() {
      return this.communityCommentDelete;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The Boolean is passed through unchanged, so a null result is written back as null.
          writer.writeBoolean($responseFields[0], communityCommentDelete);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // Unlike the primitive fields in availability queries, the value stays boxed here, so a
        // null from the server does not throw and Data simply holds null.
        final Boolean communityCommentDelete = reader.readBoolean($responseFields[0]);
        return new Data(communityCommentDelete);
      }
    }
  }
}
