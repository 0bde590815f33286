/*
 * Builds and decodes one GraphQL mutation that sends a single ExpertUpdateInput to expertUpdate
 * and reads back the expert's id plus any user errors. A caller makes the operation directly or
 * through Builder, and the constructor wraps the input in Variables. composeRequestBody passes the
 * query document, the operation id and the variables' marshaller to OperationRequestBodyComposer.
 * On the way back, parse hands the JSON to SimpleOperationResponseParser, which descends through
 * Data.Mapper, ExpertUpdate.Mapper, Expert.Mapper and UserError.Mapper, each reading the fields
 * listed in its own $responseFields array. The marshallers follow the same nesting in reverse to
 * write a Data back out.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import com.quavitro.messenger.core.type.ExpertUpdateInput;

/**
 * Saves the signed-in expert's names and phone number (onboarding's personal information step),
 * in the form of the Apollo-generated classes beside it.
 */
public final class UpdatePersonalInformationMutation implements Mutation<UpdatePersonalInformationMutation.Data, UpdatePersonalInformationMutation.Data, UpdatePersonalInformationMutation.Variables> {
  /**
   * Returned by operationId() and handed to OperationRequestBodyComposer together with the rest of
   * the operation.
   */
  public static final String OPERATION_ID = "e6f708192a3b4c5d6e7f8091a2b3c4d5e6f708192a3b4c5d6e7f8091a2b3c4d5";

  /**
   * Minified once at class load, so every request reuses the same text. The field names and the
   * $expertUpdateInput variable here must match the $responseFields arrays and the Variables key
   * below, or reading and variable binding stop lining up.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation UpdatePersonalInformation($expertUpdateInput: ExpertUpdateInput!) {\n"
        + "  expertUpdate(expert: $expertUpdateInput) {\n"
        + "    __typename\n"
        + "    expert {\n"
        + "      __typename\n"
        + "      id\n"
        + "    }\n"
        + "    userErrors {\n"
        + "      __typename\n"
        + "      message\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * A single shared instance, so name() returns the same object every time; its string matches the
   * operation name inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdatePersonalInformation";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same object on
   * every call.
   */
  private final UpdatePersonalInformationMutation.Variables variables;

  /**
   * Rejects a null input up front. Builder.build() relies on this check, so building without
   * calling expertUpdateInput(...) fails here rather than later during marshalling.
   */
  public UpdatePersonalInformationMutation(ExpertUpdateInput expertUpdateInput) {
    Utils.checkNotNull(expertUpdateInput, "expertUpdateInput == null");
    variables = new UpdatePersonalInformationMutation.Variables(expertUpdateInput);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UpdatePersonalInformationMutation.Data wrapData(UpdatePersonalInformationMutation.Data data) {
    // Data is also the wrapped type (the second type argument of Mutation), so parsed data passes
    // through unchanged.
    return data;
  }

  @Override
  public UpdatePersonalInformationMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdatePersonalInformationMutation.Data> responseFieldMapper() {
    // Makes a new mapper on each call; each Data.Mapper creates its own nested
    // ExpertUpdate.Mapper.
    return new UpdatePersonalInformationMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<UpdatePersonalInformationMutation.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. The parser reads the JSON through responseFieldMapper() and
    // uses the given adapters to decode custom scalars such as the LEGACYID id.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UpdatePersonalInformationMutation.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an Okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UpdatePersonalInformationMutation.Data> parse(BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT, so no caller-supplied scalar adapters take part in
    // this parse.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UpdatePersonalInformationMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Same as the three-argument overload called with autoPersistQueries=false and
    // withQueryDocument=true, so the body carries the full query text.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Same false/true flags as the overload above, but with the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // Passes the caller's flags straight through; the two overloads above are this call with false
    // and true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable holder for the single argument with no checks of its own. build() may be called more
   * than once, and each call makes a new operation from the current value.
   */
  public static final class Builder {
    private ExpertUpdateInput expertUpdateInput;

    Builder() {
    }

    public Builder expertUpdateInput(ExpertUpdateInput expertUpdateInput) {
      this.expertUpdateInput = expertUpdateInput;
      return this;
    }

    public UpdatePersonalInformationMutation build() {
      return new UpdatePersonalInformationMutation(expertUpdateInput);
    }
  }

  /**
   * Keeps the input in two places: as a field, for marshaller(), and in valueMap, for callers that
   * look variables up by name.
   */
  public static final class Variables extends Operation.Variables {
    private final ExpertUpdateInput expertUpdateInput;

    /**
     * LinkedHashMap keeps insertion order. Marking it transient leaves it out of Java
     * serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(ExpertUpdateInput expertUpdateInput) {
      this.expertUpdateInput = expertUpdateInput;
      this.valueMap.put("expertUpdateInput", expertUpdateInput);
    }

    @Override public Map<String, Object> valueMap() {
      // A read-only view of the live map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    };

    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the input as a nested JSON object under the variable name used in
          // QUERY_DOCUMENT, leaving its fields to ExpertUpdateInput's own marshaller.
          writer.writeObject("expertUpdateInput", expertUpdateInput.marshaller());
        }
      };
    };
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map records that the expert argument of expertUpdate is bound to the variable
     * expertUpdateInput rather than given as a literal. The true flag marks expertUpdate as
     * nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("expertUpdate", "expertUpdate", new UnmodifiableMapBuilder<String, Object>(1)
        .put("expert", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "expertUpdateInput")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Null when the response carries null for expertUpdate.
     */
    final ExpertUpdate expertUpdate;

    public Data(ExpertUpdate expertUpdate) {
      this.expertUpdate = expertUpdate;
    }

    public ExpertUpdate expertUpdate() {
      return this.expertUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null expertUpdate is written as an explicit JSON null rather than left out.
          writer.writeObject($responseFields[0], expertUpdate != null ? expertUpdate.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused whenever the nested object is read.
       */
      final ExpertUpdate.Mapper expertUpdateFieldMapper = new ExpertUpdate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the inner reader only when the object is present, so a null
        // expertUpdate yields a Data whose field is null.
        final ExpertUpdate expertUpdate = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ExpertUpdate>() {
          @Override
          public ExpertUpdate read(ResponseReader reader) {
            return expertUpdateFieldMapper.map(reader);
          }
        });
        return new Data(expertUpdate);
      }
    }
  }

  public static class ExpertUpdate {
    /**
     * The mapper reads and the marshaller writes in this order. __typename is required, while
     * expert and userErrors are optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("expert", "expert", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("userErrors", "userErrors", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Expert expert;

    final List<UserError> userErrors;

    public ExpertUpdate(String __typename, Expert expert, List<UserError> userErrors) {
      // Only __typename is checked; expert and userErrors may each be null because their fields
      // are optional.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.expert = expert;
      this.userErrors = userErrors;
    }

    public Expert expert() {
      return this.expert;
    }

    public List<UserError> userErrors() {
      return this.userErrors;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], expert != null ? expert.marshaller() : null);
          // The raw List is cast back to UserError items. Each item writes itself through its own
          // marshaller, so every concrete error class produces the same two fields.
          writer.writeList($responseFields[2], userErrors, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (UserError item : (List<UserError>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<ExpertUpdate> {
      /**
       * Both nested mappers are kept as fields, so every list item reuses one UserError.Mapper.
       */
      final Expert.Mapper expertFieldMapper = new Expert.Mapper();

      final UserError.Mapper userErrorFieldMapper = new UserError.Mapper();

      @Override
      public ExpertUpdate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Expert expert = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Expert>() {
          @Override
          public Expert read(ResponseReader reader) {
            return expertFieldMapper.map(reader);
          }
        });
        // Each list element is read as an object and then dispatched on __typename by
        // UserError.Mapper.
        final List<UserError> userErrors = reader.readList($responseFields[2], new ResponseReader.ListReader<UserError>() {
          @Override
          public UserError read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<UserError>() {
              @Override
              public UserError read(ResponseReader reader) {
                return userErrorFieldMapper.map(reader);
              }
            });
          }
        });
        return new ExpertUpdate(__typename, expert, userErrors);
      }
    }
  }

  public static class Expert {
    /**
     * id is read through the LEGACYID custom-type adapter and held as an Integer; neither field is
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Integer id;

    public Expert(String __typename, Integer id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A missing id makes construction fail, so every Expert holds a non-null id.
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public Integer id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast holds because forCustomType builds a CustomTypeField, and it stays valid only
          // while index 1 is the id field.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Expert> {
      @Override
      public Expert map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Decoding goes through the scalar adapters passed to parse, using the same cast as on the
        // write side.
        final Integer id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Expert(__typename, id);
      }
    }
  }

  /**
   * One error of the update; its concrete type follows __typename, and a type not named here
   * reads as AsUserError.
   */
  public interface UserError {
    String __typename();

    String message();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<UserError> {
      /**
       * Both error classes below write through these shared fields, so the reader and every
       * marshaller use the same two keys.
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<Condition>emptyList())
      };

      @Override
      public UserError map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        // message is read before the switch, so whichever class is chosen gets it. For example,
        // "InvalidPhoneNumberExpertUpdateUserError" maps to its own class, while
        // "ExpertUpdateUserError" falls to the default branch and becomes AsUserError.
        switch (__typename) {
          case "InvalidPhoneNumberExpertUpdateUserError":
            return new AsInvalidPhoneNumberExpertUpdateUserError(__typename, message);
          default:
            return new AsUserError(__typename, message);
        }
      }
    }
  }

  /**
   * Differs from AsUserError only by type, so callers can pick out this error with instanceof.
   */
  public static class AsInvalidPhoneNumberExpertUpdateUserError implements UserError {
    final String __typename;

    final String message;

    public AsInvalidPhoneNumberExpertUpdateUserError(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both strings are required, matching the non-optional fields in UserError.Mapper.
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    @Override
    public String message() {
      return this.message;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(UserError.Mapper.$responseFields[0], __typename);
          writer.writeString(UserError.Mapper.$responseFields[1], message);
        }
      };
    }
  }

  /**
   * Catch-all for any __typename the mapper does not name. It keeps the server's __typename, so
   * the actual type can still be read.
   */
  public static class AsUserError implements UserError {
    final String __typename;

    final String message;

    public AsUserError(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    @Override
    public String message() {
      return this.message;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the same two keys as the other error class, so re-serialized output does not
          // depend on which class was chosen.
          writer.writeString(UserError.Mapper.$responseFields[0], __typename);
          writer.writeString(UserError.Mapper.$responseFields[1], message);
        }
      };
    }
  }

}
