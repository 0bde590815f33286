/*
 * Creates a conversation tag in a project through a GraphQL mutation and reads back the new tag's
 * id, in the form the Apollo runtime works with. The constructor or the Builder fixes the
 * variables. The runtime then takes the query document, composes the request body with the
 * variables' marshaller, and turns the response into Data holding a ConversationTagCreate through
 * responseFieldMapper. Data and ConversationTagCreate each read and write through one shared
 * $responseFields array, so a field's name, type and index agree in both directions. The project
 * id is required, while the name may be null.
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
import com.quavitro.messenger.core.type.Language;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class AddTagMutation implements Mutation<AddTagMutation.Data, AddTagMutation.Data, AddTagMutation.Variables> {
  /**
   * Minified once when the class loads. The response fields below must match this selection set
   * exactly: conversationTagCreate with __typename and id.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation AddTag($projectId: LegacyId!, $name: String) {\n"
        + "  conversationTagCreate(projectId: $projectId, name: $name) {\n"
        + "    __typename\n"
        + "    id\n"
        + "  }\n"
        + "}"
  );

  /**
   * One shared instance whose name matches the operation name declared in the document.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "AddTag";
    }
  };

  private final AddTagMutation.Variables variables;

  /**
   * A null projectId is rejected here, before any request is built; a null name is kept and sent
   * as null.
   */
  public AddTagMutation(Integer projectId, String name) {
    Utils.checkNotNull(projectId, "projectId == null");
    variables = new Variables(projectId, name);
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
  public AddTagMutation.Data wrapData(AddTagMutation.Data data) {
    // Data is its own wrapped type, so the response data passes through unchanged.
    return data;
  }

  @Override
  public AddTagMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AddTagMutation.Data> responseFieldMapper() {
    // Returns a new mapper per call; the mapper holds only the nested ConversationTagCreate mapper
    // and no response state.
    return new AddTagMutation.Data.Mapper();
  }

  /**
   * An alternative to the constructor for setting the variables one by one; its build() ends in
   * the same constructor and the same null check.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other parse overloads all end here. ByteString input is first wrapped in an okio Buffer,
   * and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<AddTagMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<AddTagMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<AddTagMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<AddTagMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Sends the full query document and no persisted-query hash (autoPersistQueries false,
    // withQueryDocument true); the no-argument form does the same with the default adapters.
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

  public static final class Variables extends Operation.Variables {
    /**
     * Keeps insertion order, projectId then name. It is transient, so Java serialization leaves it
     * out, and valueMap() hands out a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer projectId;

    public Integer projectId() {
      return this.projectId;
    }

    private final String name;

    public String name() {
      return this.name;
    }


    /**
     * The fields and the map are filled together, so valueMap() and the marshaller always carry
     * the same two values.
     */
    Variables(Integer projectId, String name) {
      this.projectId = projectId;
      this.valueMap.put("projectId", projectId);
      this.name = name;
      this.valueMap.put("name", name);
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
          // projectId goes through the LEGACYID custom type adapter, matching the LegacyId! type
          // declared in the document; name is written as a plain string, null included.
          writer.writeCustom("projectId", CustomType.LEGACYID, projectId);
          writer.writeString("name", name);
        }
      };
    }
  }

  /**
   * Mutable holder for the two variables; nothing is checked until build() is called.
   */
  public static final class Builder {
    private Integer projectId;
    private String name;

    Builder() {
    }

    public Builder projectId(Integer projectId) {
      this.projectId = projectId;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public AddTagMutation build() {
    // Fails with the same message as the constructor when projectId was never set, so the error
    // surfaces at build time.
    Utils.checkNotNull(projectId, "projectId == null");
      return new AddTagMutation(projectId, name);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one entry, conversationTagCreate, whose two arguments are references to the projectId
     * and name variables. The true flag marks the field as optional, so the response may carry
     * null in its place.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("conversationTagCreate", "conversationTagCreate", new UnmodifiableMapBuilder<String, Object>(2)
        .put("projectId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "projectId").build())
        .put("name", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "name").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final ConversationTagCreate conversationTagCreate;

    public Data(ConversationTagCreate conversationTagCreate) {
      this.conversationTagCreate = conversationTagCreate;
    }

    public ConversationTagCreate conversationTagCreate() {
      return this.conversationTagCreate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null when no tag came back, in line with the field being optional.
          writer.writeObject($responseFields[0], conversationTagCreate != null ? conversationTagCreate.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data mapper and reused for every nested read; it keeps no state between
       * reads.
       */
      final ConversationTagCreate.Mapper conversationTagCreateFieldMapper = new ConversationTagCreate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is decoded by the shared ConversationTagCreate mapper, and the result
        // is wrapped in Data as it is.
        final ConversationTagCreate conversationTagCreate = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ConversationTagCreate>() {
          @Override
          public ConversationTagCreate read(ResponseReader reader) {
            return conversationTagCreateFieldMapper.map(reader);
          }
        });
        return new Data(conversationTagCreate);
      }
    }
  }

  public static class ConversationTagCreate {
    /**
     * Both fields are required (the false flag), which the constructor also enforces with
     * checkNotNull. Index 0 is __typename and index 1 is the id, and the marshaller and the Mapper
     * both depend on that order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Integer id;

    public ConversationTagCreate(String __typename, Integer id) {
      // A response that lacks either value fails here, while the tag object is being built.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because writeCustom takes a CustomTypeField, and index 1 was built
          // as one by forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<ConversationTagCreate> {
      @Override
      public ConversationTagCreate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The LEGACYID adapter in use must produce an Integer; any other type fails this cast with
        // a ClassCastException.
        final Integer id = (Integer) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new ConversationTagCreate(__typename, id);
      }
    }
  }
}
