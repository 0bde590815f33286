/*
 * Describes a GraphQL query that takes no variables and asks for two top-level lists (interface
 * locales and spoken languages) plus the user's type name and spoken languages. Every parse
 * overload ends in SimpleOperationResponseParser, which receives this operation and reads the
 * response through the mapper from responseFieldMapper(). Data.Mapper reads the two lists by
 * turning each string into an enum, and hands the user object to User.Mapper. The marshallers
 * reverse this by writing each enum's rawValue. The mappers and marshallers index the same
 * $responseFields arrays, so field order there is shared state.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import com.quavitro.messenger.core.type.Language;
import com.quavitro.messenger.core.type.Locale;

/**
 * The interface locales and spoken languages the platform offers, and the signed-in expert's
 * spoken languages (onboarding's spoken languages step), in the form of the Apollo-generated
 * classes beside it.
 */
public final class SpokenLanguagesQuery implements Query<SpokenLanguagesQuery.Data, SpokenLanguagesQuery.Data, Operation.Variables> {
  /**
   * Returned by operationId() and read by the request composer through this operation; it is only
   * an identifier and holds no data the code parses.
   */
  public static final String OPERATION_ID = "c4d5e6f708192a3b4c5d6e7f8091a2b3c4d5e6f708192a3b4c5d6e7f8091a2b3";

  /**
   * Minified once at class load; the field names selected here must match the $responseFields
   * descriptors, since the mappers look up response values by those names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query SpokenLanguages {\n"
        + "  interfaceLocales\n"
        + "  spokenLanguages\n"
        + "  user {\n"
        + "    __typename\n"
        + "    spokenLanguages\n"
        + "  }\n"
        + "}"
  );

  /**
   * Matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SpokenLanguages";
    }
  };

  private final Operation.Variables variables;

  /**
   * The query declares no variables, so every instance holds the shared EMPTY_VARIABLES and all
   * instances behave the same.
   */
  public SpokenLanguagesQuery() {
    this.variables = Operation.EMPTY_VARIABLES;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Identity, because the query uses Data both as the raw response type and as the wrapped result
   * type.
   */
  @Override
  public SpokenLanguagesQuery.Data wrapData(SpokenLanguagesQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SpokenLanguagesQuery.Data> responseFieldMapper() {
    return new SpokenLanguagesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<SpokenLanguagesQuery.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Each parse overload funnels into this one, and those given no adapters pass
    // ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<SpokenLanguagesQuery.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource by the
    // overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<SpokenLanguagesQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<SpokenLanguagesQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false then true, in the order of the three-argument overload below, turns automatic
    // persisted queries off and includes the full query document.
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
   * Has no settings; its package-private constructor makes builder() the only way to get one from
   * outside the package.
   */
  public static final class Builder {
    Builder() {
    }

    public SpokenLanguagesQuery build() {
      return new SpokenLanguagesQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Indices 0 to 2 are used by both Mapper and the marshaller, so reordering entries changes
     * which field each reads or writes. The true argument marks each field optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("interfaceLocales", "interfaceLocales", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("spokenLanguages", "spokenLanguages", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.<Condition>emptyList())
    };

    /**
     * The constructor checks none of these three, so each may be null when the response leaves it
     * out.
     */
    final List<Locale> interfaceLocales;

    final List<Language> spokenLanguages;

    final User user;

    public Data(List<Locale> interfaceLocales, List<Language> spokenLanguages, User user) {
      this.interfaceLocales = interfaceLocales;
      this.spokenLanguages = spokenLanguages;
      this.user = user;
    }

    public List<Locale> interfaceLocales() {
      return this.interfaceLocales;
    }

    public List<Language> spokenLanguages() {
      return this.spokenLanguages;
    }

    public User user() {
      return this.user;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The ListWriter gets a raw List, hence the unchecked cast below; an interface locale is
          // written back as its rawValue string rather than as the enum.
          writer.writeList($responseFields[0], interfaceLocales, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Locale item : (List<Locale>) items) {
                listItemWriter.writeString(item.rawValue());
              }
            }
          });
          writer.writeList($responseFields[1], spokenLanguages, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Language item : (List<Language>) items) {
                listItemWriter.writeString(item.rawValue());
              }
            }
          });
          // A missing user is written as a null object instead of calling a marshaller.
          writer.writeObject($responseFields[2], user != null ? user.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Built once per Mapper and reused for every user read; User.Mapper keeps no fields, so
       * sharing it between map calls carries no state.
       */
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as a string and converted with Locale.safeValueOf. The result is
        // whatever that enum method returns for the string.
        final List<Locale> interfaceLocales = reader.readList($responseFields[0], new ResponseReader.ListReader<Locale>() {
          @Override
          public Locale read(ResponseReader.ListItemReader listItemReader) {
            return Locale.safeValueOf(listItemReader.readString());
          }
        });
        final List<Language> spokenLanguages = reader.readList($responseFields[1], new ResponseReader.ListReader<Language>() {
          @Override
          public Language read(ResponseReader.ListItemReader listItemReader) {
            return Language.safeValueOf(listItemReader.readString());
          }
        });
        // The nested reader is scoped to the user object, so User.Mapper resolves its own
        // $responseFields relative to that object and not the root.
        final User user = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new Data(interfaceLocales, spokenLanguages, user);
      }
    }
  }

  public static class User {
    /**
     * __typename is the one required field here (false), matching the checkNotNull in the
     * constructor. The spoken languages list stays optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("spokenLanguages", "spokenLanguages", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final List<Language> spokenLanguages;

    public User(String __typename, List<Language> spokenLanguages) {
      // Rejects a null type name at construction, so a User never exists without one, whether
      // built by the mapper or by hand.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.spokenLanguages = spokenLanguages;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Language> spokenLanguages() {
      return this.spokenLanguages;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Uses the same rawValue string conversion as the top-level spokenLanguages list, so
          // both lists round-trip the same way.
          writer.writeList($responseFields[1], spokenLanguages, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Language item : (List<Language>) items) {
                listItemWriter.writeString(item.rawValue());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      @Override
      public User map(ResponseReader reader) {
        // If this read gives null, the constructor's check throws, so mapping a user object
        // without __typename fails instead of producing a partial User.
        final String __typename = reader.readString($responseFields[0]);
        final List<Language> spokenLanguages = reader.readList($responseFields[1], new ResponseReader.ListReader<Language>() {
          @Override
          public Language read(ResponseReader.ListItemReader listItemReader) {
            // Same per-item conversion as the top-level spokenLanguages list, so both lists map a
            // given string to the same Language value.
            return Language.safeValueOf(listItemReader.readString());
          }
        });
        return new User(__typename, spokenLanguages);
      }
    }
  }
}
