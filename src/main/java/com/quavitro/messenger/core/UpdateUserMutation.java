/*
 * Builds a GraphQL mutation that sends one UserInput as the required $user variable and reads back
 * the updated user's __typename and id. The constructor or the Builder checks the input and wraps
 * it in Variables, whose marshaller writes it into the request body made by composeRequestBody.
 * Each parse overload ends in SimpleOperationResponseParser, which maps the response through
 * Data.Mapper and then UserUpdate.Mapper. The static $responseFields arrays are shared by the
 * mappers and the marshallers, so their order and their names must stay in step with the selection
 * in QUERY_DOCUMENT.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.quavitro.messenger.core.type.UserInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Saves the signed-in user's edited profile (account edit screen), in the form of the
 * Apollo-generated classes beside it.
 */
public final class UpdateUserMutation implements Mutation<UpdateUserMutation.Data, UpdateUserMutation.Data, UpdateUserMutation.Variables> {
  /**
   * Fixed id returned by operationId(); nothing here derives it from QUERY_DOCUMENT, so editing
   * the query text leaves it unchanged.
   */
  public static final String OPERATION_ID = "5c0d1f0f7a0c2b8e0f6f3c58b1a1d7a0b7c6e2f8d4a9b3c1e0f5a6b7c8d9e0f1";

  /**
   * Minified once, when the class loads; every field selected here must also appear in the
   * matching $responseFields array, or it is never read.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation UpdateUser($user: UserInput!) {\n"
        + "  userUpdate(user: $user) {\n"
        + "    __typename\n"
        + "    id\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      // Matches the operation name written in QUERY_DOCUMENT.
      return "UpdateUser";
    }
  };

  /**
   * Set once in the constructor and returned as the same instance by variables().
   */
  private final UpdateUserMutation.Variables variables;

  public UpdateUserMutation(UserInput user) {
    // A null user fails here with the message "user == null", before any Variables are made.
    Utils.checkNotNull(user, "user == null");
    variables = new UpdateUserMutation.Variables(user);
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
  public UpdateUserMutation.Data wrapData(UpdateUserMutation.Data data) {
    // The wrapped type and the data type are the same class, so the data is passed through
    // unchanged.
    return data;
  }

  @Override
  public UpdateUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateUserMutation.Data> responseFieldMapper() {
    // A new mapper on each call, each with its own child mapper for userUpdate.
    return new UpdateUserMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<UpdateUserMutation.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UpdateUserMutation.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload does the parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UpdateUserMutation.Data> parse(BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT, so the custom id type is read with only the adapters that
    // holds.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UpdateUserMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false, true means no automatic persisted query and the full query document in the body; the
    // overload at 135 lets the caller pick both flags.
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

  public static final class Builder {
    private UserInput user;

    Builder() {
    }

    public Builder user(UserInput user) {
      this.user = user;
      return this;
    }

    public UpdateUserMutation build() {
      // The Builder keeps the same non-null rule as the constructor, so build() without user()
      // fails here.
      Utils.checkNotNull(user, "user == null");
      return new UpdateUserMutation(user);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final UserInput user;

    /**
     * Holds the single entry "user"; being transient, it is left out of Java serialization of the
     * variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(UserInput user) {
      this.user = user;
      this.valueMap.put("user", user);
    }

    public UserInput user() {
      return user;
    }

    @Override public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    };

    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          // Writing the input's own fields is left to UserInput's marshaller, nested under the key
          // "user".
          writer.writeObject("user", user.marshaller());
        }
      };
    };
  }

  public static class Data implements Operation.Data {
    /**
     * A single optional object field (nullable is true) whose argument user is bound to the
     * operation variable named "user".
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("userUpdate", "userUpdate", new UnmodifiableMapBuilder<String, Object>(1)
        .put("user", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "user")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * May be null, because the field is declared nullable.
     */
    final UserUpdate userUpdate;

    public Data(UserUpdate userUpdate) {
      this.userUpdate = userUpdate;
    }

    public UserUpdate userUpdate() {
      return this.userUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null userUpdate is written as null rather than as a nested object.
          writer.writeObject($responseFields[0], userUpdate != null ? userUpdate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{userUpdate=" + userUpdate + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused by each map call.
       */
      final UserUpdate.Mapper userUpdateFieldMapper = new UserUpdate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The inner reader is scoped to the nested userUpdate object, whose fields
        // UserUpdate.Mapper then reads.
        final UserUpdate userUpdate = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UserUpdate>() {
          @Override
          public UserUpdate read(ResponseReader reader) {
            return userUpdateFieldMapper.map(reader);
          }
        });
        return new Data(userUpdate);
      }
    }
  }

  public static class UserUpdate {
    /**
     * Both fields are required (nullable is false); index 0 is __typename and index 1 is id, the
     * order the marshaller and the mapper use.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<Condition>emptyList())
    };

    final String __typename;

    /**
     * Read through the LEGACYID custom type, so the adapter registered for it must yield an
     * Integer, or the read at 275 fails with a ClassCastException.
     */
    final Integer id;

    public UserUpdate(String __typename, Integer id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A missing typename or id in the response fails here, not later in the caller.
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
          // The cast holds because forCustomType builds a CustomTypeField, which writeCustom
          // requires.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    @Override
    public String toString() {
      return "UserUpdate{__typename=" + __typename + ", id=" + id + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<UserUpdate> {
      @Override
      public UserUpdate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType is generic, so the value's type is checked only when it is assigned to
        // Integer.
        final Integer id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new UserUpdate(__typename, id);
      }
    }
  }
}
