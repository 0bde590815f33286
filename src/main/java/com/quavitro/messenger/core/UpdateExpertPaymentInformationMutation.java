/*
 * Builds and runs one GraphQL mutation that sends an expert id with a payment-information input
 * and reads back the stored IBAN. The outer class holds a fixed operation id, the minified
 * mutation text, a name constant and a Variables object built once in the constructor, and
 * OperationRequestBodyComposer turns these into the request body. A response is parsed through
 * Data.Mapper, which reads one optional object with ExpertPaymentInformationUpdate.Mapper. That
 * nested type holds only __typename and iban, which are read and written by index into its shared
 * $responseFields array.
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
import com.quavitro.messenger.core.type.ExpertPaymentInformationInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Saves the IBAN of an expert (account legal payment information screen), in the form of the
 * Apollo-generated classes beside it.
 */
public final class UpdateExpertPaymentInformationMutation implements Mutation<UpdateExpertPaymentInformationMutation.Data, UpdateExpertPaymentInformationMutation.Data, UpdateExpertPaymentInformationMutation.Variables> {
  /**
   * Fixed identifier returned as is by operationId(); it is a constant, so it does not change by
   * itself when QUERY_DOCUMENT is edited.
   */
  public static final String OPERATION_ID = "9a4e2b7c1d3f5a6b8c0d2e4f6a8b0c1d3e5f7a9b1c3d5e7f9a0b2c4d6e8f0a1b";

  /**
   * Minified once at class load. The selection names only __typename and iban, which are the two
   * entries of ExpertPaymentInformationUpdate.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation UpdateExpertPaymentInformation($expertId: LegacyId!, $paymentInformation: ExpertPaymentInformationInput!) {\n"
        + "  expertPaymentInformationUpdate(expertId: $expertId, paymentInformation: $paymentInformation) {\n"
        + "    __typename\n"
        + "    iban\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateExpertPaymentInformation";
    }
  };

  private final UpdateExpertPaymentInformationMutation.Variables variables;

  /**
   * Both values are required and a null one is rejected before Variables is built, so every built
   * mutation carries a complete variable set.
   */
  public UpdateExpertPaymentInformationMutation(Integer expertId, ExpertPaymentInformationInput paymentInformation) {
    Utils.checkNotNull(expertId, "expertId == null");
    Utils.checkNotNull(paymentInformation, "paymentInformation == null");
    variables = new UpdateExpertPaymentInformationMutation.Variables(expertId, paymentInformation);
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
   * Data is also the wrapped type, so wrapping returns the parsed object unchanged.
   */
  @Override
  public UpdateExpertPaymentInformationMutation.Data wrapData(UpdateExpertPaymentInformationMutation.Data data) {
    return data;
  }

  @Override
  public UpdateExpertPaymentInformationMutation.Variables variables() {
    return variables;
  }

  /**
   * Each call returns a fresh mapper chain, so separate parses share no mapper objects.
   */
  @Override
  public ResponseFieldMapper<UpdateExpertPaymentInformationMutation.Data> responseFieldMapper() {
    return new UpdateExpertPaymentInformationMutation.Data.Mapper();
  }

  /**
   * The builder's setters accept null; only build(), through the constructor, rejects a missing
   * value.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The ByteString overloads copy into an okio Buffer and the adapter-less ones use
   * ScalarTypeAdapters.DEFAULT before arriving here.
   */
  @Override
  public Response<UpdateExpertPaymentInformationMutation.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UpdateExpertPaymentInformationMutation.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UpdateExpertPaymentInformationMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UpdateExpertPaymentInformationMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Uses autoPersistQueries false and withQueryDocument true, so the body carries the full
   * mutation text.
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
   * Lets the caller set both flags; the two shorter overloads call the composer with false and
   * true fixed.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * A new mutation is made on each build() from whatever the setters last stored.
   */
  public static final class Builder {
    private Integer expertId;

    private ExpertPaymentInformationInput paymentInformation;

    Builder() {
    }

    public Builder expertId(Integer expertId) {
      this.expertId = expertId;
      return this;
    }

    public Builder paymentInformation(ExpertPaymentInformationInput paymentInformation) {
      this.paymentInformation = paymentInformation;
      return this;
    }

    public UpdateExpertPaymentInformationMutation build() {
      return new UpdateExpertPaymentInformationMutation(expertId, paymentInformation);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Integer expertId;

    private final ExpertPaymentInformationInput paymentInformation;

    /**
     * Insertion order puts expertId before paymentInformation in valueMap(); the map is transient
     * and is not part of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Integer expertId, ExpertPaymentInformationInput paymentInformation) {
      this.expertId = expertId;
      this.paymentInformation = paymentInformation;
      this.valueMap.put("expertId", expertId);
      this.valueMap.put("paymentInformation", paymentInformation);
    }

    public Integer expertId() {
      return expertId;
    }

    public ExpertPaymentInformationInput paymentInformation() {
      return paymentInformation;
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    };

    /**
     * expertId is written as the LEGACYID custom scalar and paymentInformation as a nested object
     * through its own marshaller; the constructor's null check means paymentInformation is never
     * null here.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("expertId", CustomType.LEGACYID, expertId);
          writer.writeObject("paymentInformation", paymentInformation.marshaller());
        }
      };
    };
  }

  public static class Data implements Operation.Data {
    /**
     * One optional object field whose expertId and paymentInformation arguments are bound to the
     * variables of the same names.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("expertPaymentInformationUpdate", "expertPaymentInformationUpdate", new UnmodifiableMapBuilder<String, Object>(2)
        .put("expertId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "expertId")
          .build())
        .put("paymentInformation", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "paymentInformation")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Null when the server returns null for the optional field.
     */
    final ExpertPaymentInformationUpdate expertPaymentInformationUpdate;

    public Data(ExpertPaymentInformationUpdate expertPaymentInformationUpdate) {
      this.expertPaymentInformationUpdate = expertPaymentInformationUpdate;
    }

    public ExpertPaymentInformationUpdate expertPaymentInformationUpdate() {
      return this.expertPaymentInformationUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null update is written as null and its marshaller is not called.
          writer.writeObject($responseFields[0], expertPaymentInformationUpdate != null ? expertPaymentInformationUpdate.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{expertPaymentInformationUpdate=" + expertPaymentInformationUpdate + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ExpertPaymentInformationUpdate.Mapper expertPaymentInformationUpdateFieldMapper = new ExpertPaymentInformationUpdate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final ExpertPaymentInformationUpdate expertPaymentInformationUpdate = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ExpertPaymentInformationUpdate>() {
          @Override
          public ExpertPaymentInformationUpdate read(ResponseReader reader) {
            return expertPaymentInformationUpdateFieldMapper.map(reader);
          }
        });
        return new Data(expertPaymentInformationUpdate);
      }
    }
  }

  public static class ExpertPaymentInformationUpdate {
    /**
     * Index 0 is the required __typename and index 1 the optional iban; the marshaller and Mapper
     * both rely on these positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("iban", "iban", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String iban;

    /**
     * Only __typename is required; a null iban is kept as null.
     */
    public ExpertPaymentInformationUpdate(String __typename, String iban) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.iban = iban;
    }

    public String __typename() {
      return this.__typename;
    }

    public String iban() {
      return this.iban;
    }

    /**
     * Writes __typename then iban at the indexes the Mapper reads them from, so the output can be
     * mapped back by Mapper.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], iban);
        }
      };
    }

    @Override
    public String toString() {
      return "ExpertPaymentInformationUpdate{__typename=" + __typename + ", iban=" + iban + "}";
    }

    /**
     * Reads both strings by index; a missing __typename makes the constructor's null check fail.
     */
    public static final class Mapper implements ResponseFieldMapper<ExpertPaymentInformationUpdate> {
      @Override
      public ExpertPaymentInformationUpdate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String iban = reader.readString($responseFields[1]);
        return new ExpertPaymentInformationUpdate(__typename, iban);
      }
    }
  }
}
