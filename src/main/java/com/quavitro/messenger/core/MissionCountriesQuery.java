/*
 * Builds and decodes a GraphQL query with no variables that fetches the list of mission country
 * configurations, each holding a type name and a Country enum value. The query object passes its
 * empty Variables to OperationRequestBodyComposer to build the request body. parse() runs
 * SimpleOperationResponseParser with Data.Mapper, which reads each list item with a new
 * MissionCountryConfiguration.Mapper. Country strings become enum values through
 * Country.safeValueOf and are written back through rawValue() when marshalled.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Query;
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
import com.quavitro.messenger.core.type.Country;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The countries an expert may work from (account legal general information screen), in the form of
 * the Apollo-generated classes beside it.
 */
public final class MissionCountriesQuery implements Query<MissionCountriesQuery.Data, MissionCountriesQuery.Data, MissionCountriesQuery.Variables> {
  /**
   * Minified once, when the class loads. The requested fields match
   * MissionCountryConfiguration.$responseFields by name and order.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query MissionCountries {\n"
        + "  missionCountryConfigurations {\n"
        + "    __typename\n"
        + "    country\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "MissionCountries";
    }
  };

  private final MissionCountriesQuery.Variables variables;

  /**
   * The query has no inputs, so every instance carries an empty Variables.
   */
  public MissionCountriesQuery() {
    variables = new Variables();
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
  public MissionCountriesQuery.Data wrapData(MissionCountriesQuery.Data data) {
    return data;
  }

  @Override
  public MissionCountriesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<MissionCountriesQuery.Data> responseFieldMapper() {
    return new MissionCountriesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<MissionCountriesQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<MissionCountriesQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so the ByteString overloads share the BufferedSource path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<MissionCountriesQuery.Data> parse(final BufferedSource source) throws IOException {
    // Overloads without an adapters argument use ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<MissionCountriesQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for automatic persisted queries and true for including the full query document.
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
     * Nothing ever adds to this map, so valueMap() always returns an empty map.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();


    Variables() {
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        // Writes nothing, because the query declares no variables.
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
        }
      };
    }
  }

  /**
   * Has no settings; build() gives the same result as calling the constructor.
   */
  public static final class Builder {

    Builder() {
    }

    public MissionCountriesQuery build() {
      return new MissionCountriesQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The list is marked nullable, so a null configurations list is passed through to Data
     * unchanged.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("missionCountryConfigurations", "missionCountryConfigurations", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<MissionCountryConfiguration> missionCountryConfigurations;

    public Data(List<MissionCountryConfiguration> missionCountryConfigurations) {
      this.missionCountryConfigurations = missionCountryConfigurations;
    }

    public List<MissionCountryConfiguration> missionCountryConfigurations() {
      return this.missionCountryConfigurations;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], missionCountryConfigurations, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Each item is cast to MissionCountryConfiguration; a null element throws
              // NullPointerException at the marshaller() call.
              for (Object $item : items) {
                listItemWriter.writeObject(((MissionCountryConfiguration) $item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        final List<MissionCountryConfiguration> missionCountryConfigurations = reader.readList($responseFields[0], new ResponseReader.ListReader<MissionCountryConfiguration>() {
          @Override
          public MissionCountryConfiguration read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<MissionCountryConfiguration>() {
              @Override
              public MissionCountryConfiguration read(ResponseReader reader) {
                // Creates a new mapper for each item; the mapper keeps no state between calls.
                return new MissionCountryConfiguration.Mapper().map(reader);
              }
            });
          }
        });
        return new Data(missionCountryConfigurations);
      }
    }
  }

  public static class MissionCountryConfiguration {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("country", "country", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Country country;

    public MissionCountryConfiguration(String __typename, Country country) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.country = Utils.checkNotNull(country, "country == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Country country() {
      return this.country;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The enum is written as its rawValue(), the reverse of the safeValueOf lookup in
          // Mapper.
          writer.writeString($responseFields[1], country.rawValue());
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<MissionCountryConfiguration> {
      @Override
      public MissionCountryConfiguration map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String countryStr = reader.readString($responseFields[1]);
        // A null country string stays null and then fails the constructor's checkNotNull with
        // NullPointerException. A non-null string goes through Country.safeValueOf.
        final Country country = countryStr != null ? Country.safeValueOf(countryStr) : null;
        return new MissionCountryConfiguration(__typename, country);
      }
    }
  }
}
