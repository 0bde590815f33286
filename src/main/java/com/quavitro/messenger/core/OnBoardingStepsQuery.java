/*
 * Builds and decodes one GraphQL query that fetches a single expert's onboarding steps, each with
 * its id and status, for the expert id given at construction. The query object carries the
 * minified document, an operation id and a Variables object holding the id. The request composer
 * turns these into a request body. The parse overloads pass the response to Apollo's parser, which
 * walks the JSON through Data.Mapper and then ExpertOnboardingStep.Mapper. The marshallers on Data
 * and on each step write the same fields back out by the indexes of their $responseFields arrays,
 * so reading and writing stay aligned field by field.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The onboarding steps of an expert and their status (login's connection-error retry), in the
 * form of the Apollo-generated classes beside it.
 */
public final class OnBoardingStepsQuery implements Query<OnBoardingStepsQuery.Data, OnBoardingStepsQuery.Data, OnBoardingStepsQuery.Variables> {
  /**
   * Fixed constant returned by operationId() for every instance; it does not vary with the expert
   * id, which travels only in Variables.
   */
  public static final String OPERATION_ID = "a3f2c1d0e9b8a7f6e5d4c3b2a1f0e9d8c7b6a5f4e3d2c1b0a9f8e7d6c5b4a3f2";

  /**
   * Minified once at class load. The expertId variable is declared LegacyId!, which matches the
   * CustomType.LEGACYID that Variables uses when writing it. The selected __typename, id and
   * status line up one to one with ExpertOnboardingStep.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query OnBoardingSteps($expertId: LegacyId!) {\n"
        + "  expertOnboardingSteps(expertId: $expertId) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    status\n"
        + "  }\n"
        + "}"
  );

  /**
   * One stateless name object, shared by every instance and returned by name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnBoardingSteps";
    }
  };

  private final OnBoardingStepsQuery.Variables variables;

  /**
   * Fails fast on null, so a query object never exists without an expert id; the id is kept only
   * inside Variables and read back through variables().
   */
  public OnBoardingStepsQuery(Integer expertId) {
    Utils.checkNotNull(expertId, "expertId == null");
    variables = new OnBoardingStepsQuery.Variables(expertId);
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
   * The query's data type and its wrapped type are the same class, so no conversion takes place.
   */
  @Override
  public OnBoardingStepsQuery.Data wrapData(OnBoardingStepsQuery.Data data) {
    return data;
  }

  @Override
  public OnBoardingStepsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<OnBoardingStepsQuery.Data> responseFieldMapper() {
    return new OnBoardingStepsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Apollo's parser reads the JSON from source and maps the data object through
   * responseFieldMapper(); scalarTypeAdapters decode custom scalars such as the step id.
   */
  @Override
  public Response<OnBoardingStepsQuery.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload does the actual
   * parsing.
   */
  @Override
  public Response<OnBoardingStepsQuery.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Both overloads that take no adapters delegate with ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<OnBoardingStepsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<OnBoardingStepsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The false and true arguments ask for no automatic query persistence and for the full query
   * document in the body; only the three-argument overload lets a caller choose otherwise.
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
   * Lets the expert id be set separately from building; build() repeats the null check, so an id
   * that was never set fails at build time.
   */
  public static final class Builder {
    private Integer expertId;

    Builder() {
    }

    public Builder expertId(Integer expertId) {
      this.expertId = expertId;
      return this;
    }

    public OnBoardingStepsQuery build() {
      Utils.checkNotNull(expertId, "expertId == null");
      return new OnBoardingStepsQuery(expertId);
    }
  }

  /**
   * Holds the single expertId variable twice: as a typed field for callers, and in valueMap under
   * its GraphQL name, filled once in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final Integer expertId;

    /**
     * Keeps insertion order and is transient; valueMap() exposes it only through an unmodifiable
     * view, so callers cannot add variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Integer expertId) {
      this.expertId = expertId;
      this.valueMap.put("expertId", expertId);
    }

    public Integer expertId() {
      return expertId;
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    };

    /**
     * Writes expertId through the LEGACYID custom type, so the scalar adapters in use decide how
     * the Integer is encoded in the request JSON.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("expertId", CustomType.LEGACYID, expertId);
        }
      };
    };
  }

  public static class Data implements Operation.Data {
    /**
     * The only field is an optional list whose expertId argument refers to the variable of the
     * same name, so the value comes from Variables rather than being fixed here.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("expertOnboardingSteps", "expertOnboardingSteps", new UnmodifiableMapBuilder<String, Object>(1)
        .put("expertId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "expertId")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * May be null, because the field is declared optional in $responseFields.
     */
    final List<ExpertOnboardingStep> expertOnboardingSteps;

    public Data(List<ExpertOnboardingStep> expertOnboardingSteps) {
      this.expertOnboardingSteps = expertOnboardingSteps;
    }

    public List<ExpertOnboardingStep> expertOnboardingSteps() {
      return this.expertOnboardingSteps;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each step writes itself through its own marshaller, in list order.
          writer.writeList($responseFields[0], expertOnboardingSteps, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (ExpertOnboardingStep item : (List<ExpertOnboardingStep>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      return "Data{expertOnboardingSteps=" + expertOnboardingSteps + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every list item, since it keeps no per-item
       * state.
       */
      final ExpertOnboardingStep.Mapper expertOnboardingStepFieldMapper = new ExpertOnboardingStep.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the item reader once per array element, so a response with three steps
        // gives a three-element list in response order.
        final List<ExpertOnboardingStep> expertOnboardingSteps = reader.readList($responseFields[0], new ResponseReader.ListReader<ExpertOnboardingStep>() {
          @Override
          public ExpertOnboardingStep read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<ExpertOnboardingStep>() {
              @Override
              public ExpertOnboardingStep read(ResponseReader reader) {
                return expertOnboardingStepFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(expertOnboardingSteps);
      }
    }
  }

  public static class ExpertOnboardingStep {
    /**
     * All three fields are required; id is read through CustomType.ID, and status is an enum
     * carried as a string.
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
     * Rejects null in every field, so a step with a missing status fails here with an exception
     * whose message names the field.
     */
    public ExpertOnboardingStep(String __typename, String id, ExpertOnboardingStepStatus status) {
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
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // The enum is written as its raw string, the same form the mapper reads back.
          writer.writeString($responseFields[2], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      return "ExpertOnboardingStep{__typename=" + __typename + ", id=" + id + ", status=" + status + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<ExpertOnboardingStep> {
      @Override
      public ExpertOnboardingStep map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // Status arrives as a string and is converted with safeValueOf; a null string stays null
        // and then fails the constructor's check.
        final String statusStr = reader.readString($responseFields[2]);
        final ExpertOnboardingStepStatus status = statusStr != null ? ExpertOnboardingStepStatus.safeValueOf(statusStr) : null;
        return new ExpertOnboardingStep(__typename, id, status);
      }
    }
  }
}
