/*
 * Builds and runs one GraphQL mutation that sends a single step-update input object and reads back
 * the step's id and status. The outer class keeps a fixed operation id, the minified mutation
 * text, a name constant and a Variables object holding the one input, and
 * OperationRequestBodyComposer composes the request from them. Parsing goes through Data.Mapper
 * into ExpertOnboardingStepUpdate.Mapper, which reads three fields by index from a shared
 * $responseFields array that the marshaller also uses. All three returned fields are required: the
 * id comes through the ID custom scalar and the status string is converted into an enum.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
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
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus;
import com.quavitro.messenger.core.type.ExpertOnboardingStepUpdateInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Sets the status of one onboarding step of an expert (each onboarding screen's next or skip), in
 * the form of the Apollo-generated classes beside it.
 */
public final class UpdateOnboardingStepMutation implements Mutation<UpdateOnboardingStepMutation.Data, UpdateOnboardingStepMutation.Data, UpdateOnboardingStepMutation.Variables> {
  /**
   * Fixed identifier that operationId() returns; it does not follow edits to QUERY_DOCUMENT by
   * itself.
   */
  public static final String OPERATION_ID = "b7e1d2c3a4f5061728394a5b6c7d8e9f0a1b2c3d4e5f60718293a4b5c6d7e8f9";

  /**
   * Minified once at class load; the three selected fields match the three entries of
   * ExpertOnboardingStepUpdate.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation UpdateOnboardingStep($input: ExpertOnboardingStepUpdateInput!) {\n"
        + "  expertOnboardingStepUpdate(input: $input) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    status\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateOnboardingStep";
    }
  };

  private final UpdateOnboardingStepMutation.Variables variables;

  /**
   * The single input is required and rejected when null, and the Variables object is built once
   * here.
   */
  public UpdateOnboardingStepMutation(ExpertOnboardingStepUpdateInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new UpdateOnboardingStepMutation.Variables(input);
  }

  /**
   * Returns the constant, so every instance of this mutation reports the same id whatever its
   * input.
   */
  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UpdateOnboardingStepMutation.Data wrapData(UpdateOnboardingStepMutation.Data data) {
    return data;
  }

  @Override
  public UpdateOnboardingStepMutation.Variables variables() {
    return variables;
  }

  /**
   * A new mapper chain is made per call.
   */
  @Override
  public ResponseFieldMapper<UpdateOnboardingStepMutation.Data> responseFieldMapper() {
    return new UpdateOnboardingStepMutation.Data.Mapper();
  }

  /**
   * Unlike the constructor-only checks of similar builders, this builder's build() checks input
   * itself before calling the constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The ByteString forms copy into an okio Buffer and the forms without adapters pass
   * ScalarTypeAdapters.DEFAULT before reaching this overload.
   */
  @Override
  public Response<UpdateOnboardingStepMutation.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UpdateOnboardingStepMutation.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UpdateOnboardingStepMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UpdateOnboardingStepMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * With autoPersistQueries false and withQueryDocument true, the full mutation text goes into the
   * body.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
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
   * Holds one input; setting it again replaces the earlier value.
   */
  public static final class Builder {
    private ExpertOnboardingStepUpdateInput input;

    Builder() {
    }

    public Builder input(ExpertOnboardingStepUpdateInput input) {
      this.input = input;
      return this;
    }

    public UpdateOnboardingStepMutation build() {
      // Fails here when input() was never called or was given null; the constructor then repeats
      // the same check.
      Utils.checkNotNull(input, "input == null");
      return new UpdateOnboardingStepMutation(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final ExpertOnboardingStepUpdateInput input;

    /**
     * Holds the one "input" entry for valueMap(); it is transient, so Java serialization leaves it
     * out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(ExpertOnboardingStepUpdateInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public ExpertOnboardingStepUpdateInput input() {
      return input;
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    };

    /**
     * The input object is written as a nested object through its own marshaller under the variable
     * name "input".
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    };
  }

  public static class Data implements Operation.Data {
    /**
     * One optional object field whose single "input" argument is bound to the variable of that
     * name, hence a map builder sized 1 for the arguments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("expertOnboardingStepUpdate", "expertOnboardingStepUpdate", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Null when the server returns null for this optional field.
     */
    final ExpertOnboardingStepUpdate expertOnboardingStepUpdate;

    public Data(ExpertOnboardingStepUpdate expertOnboardingStepUpdate) {
      this.expertOnboardingStepUpdate = expertOnboardingStepUpdate;
    }

    public ExpertOnboardingStepUpdate expertOnboardingStepUpdate() {
      return this.expertOnboardingStepUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null step is written as null without calling its marshaller.
          writer.writeObject($responseFields[0], expertOnboardingStepUpdate != null ? expertOnboardingStepUpdate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{expertOnboardingStepUpdate=" + expertOnboardingStepUpdate + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ExpertOnboardingStepUpdate.Mapper expertOnboardingStepUpdateFieldMapper = new ExpertOnboardingStepUpdate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final ExpertOnboardingStepUpdate expertOnboardingStepUpdate = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ExpertOnboardingStepUpdate>() {
          @Override
          public ExpertOnboardingStepUpdate read(ResponseReader reader) {
            return expertOnboardingStepUpdateFieldMapper.map(reader);
          }
        });
        return new Data(expertOnboardingStepUpdate);
      }
    }
  }

  public static class ExpertOnboardingStepUpdate {
    /**
     * Indexes 0 to 2 are shared by marshaller() and Mapper.map(); all three are non-optional,
     * matching the three null checks in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
      ResponseField.forEnum("status", "status", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String id;

    final ExpertOnboardingStepStatus status;

    /**
     * Every field is required, so a response missing any of them, or a status the Mapper could not
     * convert, fails here.
     */
    public ExpertOnboardingStepUpdate(String __typename, String id, ExpertOnboardingStepStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public ExpertOnboardingStepStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because writeCustom takes a CustomTypeField, and entry 1 was made
          // with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // The enum is written back through rawValue(); no null guard is needed since the
          // constructor requires status.
          writer.writeString($responseFields[2], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      return "ExpertOnboardingStepUpdate{__typename=" + __typename + ", id=" + id + ", status=" + status + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<ExpertOnboardingStepUpdate> {
      @Override
      public ExpertOnboardingStepUpdate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType is generic, and assigning its result to String assumes the ID adapter
        // returns a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String statusStr = reader.readString($responseFields[2]);
        // A null status string skips safeValueOf and gives null, which the constructor's check
        // then rejects.
        final ExpertOnboardingStepStatus status = statusStr != null ? ExpertOnboardingStepStatus.safeValueOf(statusStr) : null;
        return new ExpertOnboardingStepUpdate(__typename, id, status);
      }
    }
  }
}
