/*
 * Builds and runs one GraphQL mutation that sends an expert id with a legal-information input
 * object and reads back the stored legal record. The outer class keeps the minified mutation text,
 * a shared name constant and a Variables object made once in the constructor, and it hands itself
 * to OperationRequestBodyComposer to build the request body. Parsing goes through
 * SimpleOperationResponseParser into Data.Mapper, which reads the single top-level object with
 * ExpertLegalInformationUpdate.Mapper. That mapper and the matching marshaller both work by index
 * into one shared $responseFields array, so the read side and the write side stay in the same
 * field order. Country and legal type travel as strings and are turned into enums when read and
 * back into raw values when written.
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
import com.quavitro.messenger.core.type.Country;
import com.quavitro.messenger.core.type.CustomType;
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType;
import com.quavitro.messenger.core.type.ExpertLegalInformationUpdateInput;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Changes the legal information of an expert (account legal general and invoice screens), in the
 * form of the Apollo-generated classes beside it.
 */
public final class UpdateExpertLegalInformationMutation implements Mutation<UpdateExpertLegalInformationMutation.Data, UpdateExpertLegalInformationMutation.Data, UpdateExpertLegalInformationMutation.Variables> {
  /**
   * Minified once when the class loads and returned unchanged by queryDocument(). Each field
   * selected here has an entry in ExpertLegalInformationUpdate.$responseFields, so reading a newly
   * selected field also needs a new entry, field, constructor argument and mapper step there.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation UpdateExpertLegalInformation($expertId: LegacyId!, $legalInformation: ExpertLegalInformationUpdateInput!) {\n"
        + "  expertLegalInformationUpdate(expertId: $expertId, legalInformation: $legalInformation) {\n"
        + "    __typename\n"
        + "    name\n"
        + "    address\n"
        + "    city\n"
        + "    zip\n"
        + "    country\n"
        + "    legalType\n"
        + "    registrationNumber\n"
        + "    birthDate\n"
        + "    nationality\n"
        + "    vatNumber\n"
        + "    vatRate\n"
        + "  }\n"
        + "}"
  );

  /**
   * One shared instance returned by name(); its string is the operation name written after
   * "mutation" in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateExpertLegalInformation";
    }
  };

  private final UpdateExpertLegalInformationMutation.Variables variables;

  /**
   * Both arguments are required and checkNotNull rejects a null one before anything is stored. The
   * Variables object is built here once, so variables() returns the same instance on every call.
   */
  public UpdateExpertLegalInformationMutation(Integer expertId, ExpertLegalInformationUpdateInput legalInformation) {
    Utils.checkNotNull(expertId, "expertId == null");
    Utils.checkNotNull(legalInformation, "legalInformation == null");
    variables = new UpdateExpertLegalInformationMutation.Variables(expertId, legalInformation);
  }

  @Override
  public String operationId() {
    return "";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the parsed type and the wrapped type of this operation, so no wrapping is needed
   * and the parsed object is returned as is.
   */
  @Override
  public UpdateExpertLegalInformationMutation.Data wrapData(UpdateExpertLegalInformationMutation.Data data) {
    return data;
  }

  @Override
  public UpdateExpertLegalInformationMutation.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper, each with its own nested field mapper, is made on every call; no mapper
   * state is shared between parses.
   */
  @Override
  public ResponseFieldMapper<UpdateExpertLegalInformationMutation.Data> responseFieldMapper() {
    return new UpdateExpertLegalInformationMutation.Data.Mapper();
  }

  /**
   * The builder does no checks of its own: a missing expertId or legalInformation is only caught
   * by the constructor's null checks when build() runs.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other three parse overloads all end here: the ByteString forms first copy the bytes into
   * an okio Buffer, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<UpdateExpertLegalInformationMutation.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UpdateExpertLegalInformationMutation.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UpdateExpertLegalInformationMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UpdateExpertLegalInformationMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The default body has autoPersistQueries false and withQueryDocument true, so the full mutation
   * text is sent with the variables.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller pick both flags; the two shorter overloads are this call with false and true
   * fixed.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Setters overwrite earlier values, so the last call wins, and build() may be called more than
   * once, each time making a new mutation from the current values.
   */
  public static final class Builder {
    private Integer expertId;

    private ExpertLegalInformationUpdateInput legalInformation;

    Builder() {
    }

    public Builder expertId(Integer expertId) {
      this.expertId = expertId;
      return this;
    }

    public Builder legalInformation(ExpertLegalInformationUpdateInput legalInformation) {
      this.legalInformation = legalInformation;
      return this;
    }

    public UpdateExpertLegalInformationMutation build() {
      return new UpdateExpertLegalInformationMutation(expertId, legalInformation);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Integer expertId;

    private final ExpertLegalInformationUpdateInput legalInformation;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() lists expertId before legalInformation.
     * It is transient, so it is left out of Java serialization while the two final fields are
     * kept.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Integer expertId, ExpertLegalInformationUpdateInput legalInformation) {
      this.expertId = expertId;
      this.legalInformation = legalInformation;
      this.valueMap.put("expertId", expertId);
      this.valueMap.put("legalInformation", legalInformation);
    }

    public Integer expertId() {
      return expertId;
    }

    public ExpertLegalInformationUpdateInput legalInformation() {
      return legalInformation;
    }

    /**
     * Callers get a read-only view, so the stored variables cannot be changed through it.
     */
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    };

    /**
     * expertId goes through the custom-scalar path for CustomType.LEGACYID rather than as a plain
     * integer, so the adapters used when composing the body decide its encoding. legalInformation
     * is written as a nested object through its own marshaller.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("expertId", CustomType.LEGACYID, expertId);
          writer.writeObject("legalInformation", legalInformation.marshaller());
        }
      };
    };
  }

  public static class Data implements Operation.Data {
    /**
     * The one top-level field is an object whose two server arguments are each bound to the
     * variable of the same name, and the true flag marks it optional, so a null result is allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("expertLegalInformationUpdate", "expertLegalInformationUpdate", new UnmodifiableMapBuilder<String, Object>(2)
        .put("expertId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "expertId")
          .build())
        .put("legalInformation", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "legalInformation")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * May be null, since the field is declared optional and the mapper passes a null object
     * through.
     */
    final ExpertLegalInformationUpdate expertLegalInformationUpdate;

    public Data(ExpertLegalInformationUpdate expertLegalInformationUpdate) {
      this.expertLegalInformationUpdate = expertLegalInformationUpdate;
    }

    public ExpertLegalInformationUpdate expertLegalInformationUpdate() {
      return this.expertLegalInformationUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null update is written as null instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], expertLegalInformationUpdate != null ? expertLegalInformationUpdate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{expertLegalInformationUpdate=" + expertLegalInformationUpdate + "}";
    }

    /**
     * The nested mapper is created once per Data.Mapper and reused on each map() call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ExpertLegalInformationUpdate.Mapper expertLegalInformationUpdateFieldMapper = new ExpertLegalInformationUpdate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject runs the inner reader on the nested JSON object; when the response holds null
        // for the field, the result here is null and Data holds null.
        final ExpertLegalInformationUpdate expertLegalInformationUpdate = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ExpertLegalInformationUpdate>() {
          @Override
          public ExpertLegalInformationUpdate read(ResponseReader reader) {
            return expertLegalInformationUpdateFieldMapper.map(reader);
          }
        });
        return new Data(expertLegalInformationUpdate);
      }
    }
  }

  public static class ExpertLegalInformationUpdate {
    /**
     * Twelve entries, used by index 0 to 11 in both marshaller() and Mapper.map(), so reordering
     * them changes what both sides read and write. Only __typename, country and legalType are
     * declared non-optional, matching the three null checks in the constructor. Country and
     * legalType are declared as strings and converted to enums by hand, birthDate uses the DATE
     * custom scalar and vatRate is an int.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("address", "address", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("city", "city", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("country", "country", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("legalType", "legalType", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("registrationNumber", "registrationNumber", null, true, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("birthDate", "birthDate", null, true, CustomType.DATE, Collections.<Condition>emptyList()),
      ResponseField.forString("nationality", "nationality", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("vatNumber", "vatNumber", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("vatRate", "vatRate", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String name;

    final String address;

    final String city;

    final String zip;

    final Country country;

    final ExpertLegalInformationLegalType legalType;

    final String registrationNumber;

    final Date birthDate;

    final Country nationality;

    final String vatNumber;

    final Integer vatRate;

    public ExpertLegalInformationUpdate(String __typename, String name, String address, String city, String zip,
        Country country, ExpertLegalInformationLegalType legalType, String registrationNumber,
        Date birthDate, Country nationality, String vatNumber, Integer vatRate) {
      // Three values are required and rejected when null; the other nine may be null. A response
      // with no country or legal type, or one the Mapper could not convert, therefore fails here
      // rather than producing a partial object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.address = address;
      this.city = city;
      this.zip = zip;
      this.country = Utils.checkNotNull(country, "country == null");
      this.legalType = Utils.checkNotNull(legalType, "legalType == null");
      this.registrationNumber = registrationNumber;
      this.birthDate = birthDate;
      this.nationality = nationality;
      this.vatNumber = vatNumber;
      this.vatRate = vatRate;
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public String address() {
      return this.address;
    }

    public String city() {
      return this.city;
    }

    public String zip() {
      return this.zip;
    }

    public Country country() {
      return this.country;
    }

    public ExpertLegalInformationLegalType legalType() {
      return this.legalType;
    }

    public String registrationNumber() {
      return this.registrationNumber;
    }

    public Date birthDate() {
      return this.birthDate;
    }

    public Country nationality() {
      return this.nationality;
    }

    public String vatNumber() {
      return this.vatNumber;
    }

    public Integer vatRate() {
      return this.vatRate;
    }

    /**
     * Writes the fields in $responseFields order. country and legalType are written through
     * rawValue() without a null guard because the constructor already requires them, while
     * nationality is optional and so is guarded.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], address);
          writer.writeString($responseFields[3], city);
          writer.writeString($responseFields[4], zip);
          writer.writeString($responseFields[5], country.rawValue());
          writer.writeString($responseFields[6], legalType.rawValue());
          writer.writeString($responseFields[7], registrationNumber);
          // The cast is needed because writeCustom takes a CustomTypeField, and entry 8 was
          // created with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[8], birthDate);
          writer.writeString($responseFields[9], nationality != null ? nationality.rawValue() : null);
          writer.writeString($responseFields[10], vatNumber);
          writer.writeInt($responseFields[11], vatRate);
        }
      };
    }

    @Override
    public String toString() {
      return "ExpertLegalInformationUpdate{__typename=" + __typename + ", name=" + name + ", address=" + address
        + ", city=" + city + ", zip=" + zip + ", country=" + country + ", legalType=" + legalType
        + ", registrationNumber=" + registrationNumber + ", birthDate=" + birthDate
        + ", nationality=" + nationality + ", vatNumber=" + vatNumber + ", vatRate=" + vatRate + "}";
    }

    /**
     * Reads each field by the same index the marshaller writes it with. Enum strings are
     * null-checked before safeValueOf, and a null country or legal type then reaches the
     * constructor's checks.
     */
    public static final class Mapper implements ResponseFieldMapper<ExpertLegalInformationUpdate> {
      @Override
      public ExpertLegalInformationUpdate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String address = reader.readString($responseFields[2]);
        final String city = reader.readString($responseFields[3]);
        final String zip = reader.readString($responseFields[4]);
        final String countryStr = reader.readString($responseFields[5]);
        final Country country = countryStr != null ? Country.safeValueOf(countryStr) : null;
        final String legalTypeStr = reader.readString($responseFields[6]);
        final ExpertLegalInformationLegalType legalType = legalTypeStr != null ? ExpertLegalInformationLegalType.safeValueOf(legalTypeStr) : null;
        final String registrationNumber = reader.readString($responseFields[7]);
        // readCustomType returns whatever the DATE adapter produces, and the cast assumes that
        // adapter yields a java.util.Date.
        final Date birthDate = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[8]);
        final String nationalityStr = reader.readString($responseFields[9]);
        final Country nationality = nationalityStr != null ? Country.safeValueOf(nationalityStr) : null;
        final String vatNumber = reader.readString($responseFields[10]);
        final Integer vatRate = reader.readInt($responseFields[11]);
        return new ExpertLegalInformationUpdate(__typename, name, address, city, zip, country, legalType, registrationNumber, birthDate, nationality, vatNumber, vatRate);
      }
    }
  }
}
