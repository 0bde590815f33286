/*
 * Defines a GraphQL query that asks for one routing rule's availability for chat, call, third
 * parties and video. It takes a required routing rule UUID and an optional language, and turns the
 * JSON reply into a tree of Java objects whose fields are final. The constructor or Builder checks
 * the id and stores both arguments in Variables, which supplies them as a name-to-value map and
 * through a marshaller for the request body. On a reply, parse hands the bytes to Apollo's parser,
 * which calls Data.Mapper; that descends through RoutingRule.Mapper, Availability.Mapper and one
 * mapper per channel, each reading fields by index into its own $responseFields array. Each node's
 * marshaller writes the same fields back out by those indexes, so a type's array, mapper and
 * marshaller must change together.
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

public final class CheckRoutingRuleAvailabilityQuery implements Query<CheckRoutingRuleAvailabilityQuery.Data, CheckRoutingRuleAvailabilityQuery.Data, CheckRoutingRuleAvailabilityQuery.Variables> {
  /**
   * The operation text placed in the request body, minified once when the class loads. Every field
   * selected here needs a matching ResponseField entry in the classes below. __typename is
   * requested at every level because each model's constructor rejects a null __typename.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CheckRoutingRuleAvailability($routingRuleId: UUID!, $lang: Language) {\n"
        + "  routingRule(routingRuleId: $routingRuleId, lang: $lang) {\n"
        + "    __typename\n"
        + "    availability {\n"
        + "      __typename\n"
        + "      chat { __typename isAvailable }\n"
        + "      call { __typename isAvailable }\n"
        + "      thirdParties { __typename isAvailable }\n"
        + "      video { __typename isAvailable }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Returns a fixed name that matches the operation name written in QUERY_DOCUMENT; keep the two
   * in step if either changes.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CheckRoutingRuleAvailability";
    }
  };

  private final CheckRoutingRuleAvailabilityQuery.Variables variables;

  /**
   * Only routingRuleId is checked for null; lang may be null, and then the request carries a null
   * language.
   */
  public CheckRoutingRuleAvailabilityQuery(UUID routingRuleId, Language lang) {
    Utils.checkNotNull(routingRuleId, "routingRuleId == null");
    variables = new Variables(routingRuleId, lang);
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
  public CheckRoutingRuleAvailabilityQuery.Data wrapData(CheckRoutingRuleAvailabilityQuery.Data data) {
    return data;
  }

  @Override
  public CheckRoutingRuleAvailabilityQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CheckRoutingRuleAvailabilityQuery.Data> responseFieldMapper() {
    // Builds a new root mapper on each call; that mapper holds its child mappers as fields, so
    // they are created once per parse rather than once per nested object.
    return new CheckRoutingRuleAvailabilityQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here. Apollo's SimpleOperationResponseParser reads the JSON reply
   * and builds Data with the mapper from responseFieldMapper(). The given adapters decide how
   * custom scalars such as UUID are converted.
   */
  @Override
  public Response<CheckRoutingRuleAvailabilityQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Wraps the bytes in an okio Buffer so byte input takes the same path as stream input.
   */
  @Override
  public Response<CheckRoutingRuleAvailabilityQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so a custom scalar needs an adapter registered there to be
   * read correctly.
   */
  @Override
  public Response<CheckRoutingRuleAvailabilityQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CheckRoutingRuleAvailabilityQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersistQueries false and withQueryDocument true, so the body carries the full
    // QUERY_DOCUMENT along with the variables.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose whether to send the query text or rely on a persisted query; the
    // other overloads fix these flags.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the query arguments in two forms: final fields for the typed accessors, and valueMap for
   * Apollo's generic access. valueMap is a LinkedHashMap, so its order is routingRuleId then lang.
   * It is transient, so Java serialization skips it.
   */
  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final UUID routingRuleId;

    public UUID routingRuleId() {
      return this.routingRuleId;
    }

    private final Language lang;

    public Language lang() {
      return this.lang;
    }


    /**
     * lang is put into the map even when null, so the "lang" key is always present. For example, a
     * null language gives {routingRuleId=<id>, lang=null}.
     */
    Variables(UUID routingRuleId, Language lang) {
      this.routingRuleId = routingRuleId;
      this.valueMap.put("routingRuleId", routingRuleId);
      this.lang = lang;
      this.valueMap.put("lang", lang);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot change the arguments through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // routingRuleId goes through the adapter for CustomType.UUID. lang is sent as its raw
      // string, and a null language is written as an explicit null.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("routingRuleId", CustomType.UUID, routingRuleId);
          writer.writeString("lang", lang != null ? lang.rawValue() : null);
        }
      };
    }
  }

  /**
   * Collects the arguments in any order before building. Nothing is checked until build(), so a
   * Builder may sit half-filled.
   */
  public static final class Builder {
    private UUID routingRuleId;
    private Language lang;

    Builder() {
    }

    public Builder routingRuleId(UUID routingRuleId) {
      this.routingRuleId = routingRuleId;
      return this;
    }

    public Builder lang(Language lang) {
      this.lang = lang;
      return this;
    }

    /**
     * Fails when routingRuleId was never set; for example, builder().lang(l).build() stops at this
     * check with "routingRuleId == null". The constructor then repeats the same check.
     */
    public CheckRoutingRuleAvailabilityQuery build() {
    Utils.checkNotNull(routingRuleId, "routingRuleId == null");
      return new CheckRoutingRuleAvailabilityQuery(routingRuleId, lang);
    }
  }

  /**
   * Root of the parsed reply; it holds only the routingRule object, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Binds both field arguments to the query variables by name. The field is marked optional
     * (true), so a null routingRule in the reply is accepted and routingRule() returns null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("routingRule", "routingRule", new UnmodifiableMapBuilder<String, Object>(2)
        .put("routingRuleId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "routingRuleId").build())
        .put("lang", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "lang").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final RoutingRule routingRule;

    public Data(RoutingRule routingRule) {
      this.routingRule = routingRule;
    }

    public RoutingRule routingRule() {
      return this.routingRule;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The null test lets a Data without a routing rule be written back as a JSON null
          // instead of failing.
          writer.writeObject($responseFields[0], routingRule != null ? routingRule.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once with this mapper and reused for every routingRule read through it.
       */
      final RoutingRule.Mapper routingRuleFieldMapper = new RoutingRule.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Apollo's readObject hands the nested JSON object to this ObjectReader, which delegates
        // to the shared RoutingRule mapper.
        final RoutingRule routingRule = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RoutingRule>() {
          @Override
          public RoutingRule read(ResponseReader reader) {
            return routingRuleFieldMapper.map(reader);
          }
        });
        return new Data(routingRule);
      }
    }
  }

  /**
   * One routing rule in the reply. __typename is required here, while availability is optional, so
   * callers must handle a null availability().
   */
  public static class RoutingRule {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("availability", "availability", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Availability availability;

    public RoutingRule(String __typename, Availability availability) {
      // A reply missing __typename fails here instead of producing a partial RoutingRule.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.availability = availability;
    }

    public String __typename() {
      return this.__typename;
    }

    public Availability availability() {
      return this.availability;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null availability is written as a JSON null rather than calling into a missing
          // marshaller.
          writer.writeObject($responseFields[1], availability != null ? availability.marshaller() : null);
        }
      };
    }

    /**
     * Reads __typename first and then availability, matching the order of $responseFields.
     */
    public static final class Mapper implements ResponseFieldMapper<RoutingRule> {
      final Availability.Mapper availabilityFieldMapper = new Availability.Mapper();

      @Override
      public RoutingRule map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Availability availability = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Availability>() {
          @Override
          public Availability read(ResponseReader reader) {
            return availabilityFieldMapper.map(reader);
          }
        });
        return new RoutingRule(__typename, availability);
      }
    }
  }

  /**
   * Availability for the four channels. Unlike the fields above it, every channel field is
   * declared non-optional (false).
   */
  public static class Availability {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("chat", "chat", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("call", "call", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("thirdParties", "thirdParties", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("video", "video", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Chat chat;

    final Call call;

    final ThirdParties thirdParties;

    final Video video;

    /**
     * All five values are checked, so a reply that omits any one channel fails construction rather
     * than yielding a partial Availability.
     */
    public Availability(String __typename, Chat chat, Call call, ThirdParties thirdParties, Video video) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.chat = Utils.checkNotNull(chat, "chat == null");
      this.call = Utils.checkNotNull(call, "call == null");
      this.thirdParties = Utils.checkNotNull(thirdParties, "thirdParties == null");
      this.video = Utils.checkNotNull(video, "video == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Chat chat() {
      return this.chat;
    }

    public Call call() {
      return this.call;
    }

    public ThirdParties thirdParties() {
      return this.thirdParties;
    }

    public Video video() {
      return this.video;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The indexes 0 to 4 follow the $responseFields order: __typename, chat, call,
          // thirdParties, video. Reordering the array without changing these lines would write
          // values under the wrong field names.
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], chat != null ? chat.marshaller() : null);
          writer.writeObject($responseFields[2], call != null ? call.marshaller() : null);
          writer.writeObject($responseFields[3], thirdParties != null ? thirdParties.marshaller() : null);
          writer.writeObject($responseFields[4], video != null ? video.marshaller() : null);
        }
      };
    }

    /**
     * One mapper per channel, made once when this mapper is created and reused for each
     * Availability it maps.
     */
    public static final class Mapper implements ResponseFieldMapper<Availability> {
      final Chat.Mapper chatFieldMapper = new Chat.Mapper();
      final Call.Mapper callFieldMapper = new Call.Mapper();
      final ThirdParties.Mapper thirdPartiesFieldMapper = new ThirdParties.Mapper();
      final Video.Mapper videoFieldMapper = new Video.Mapper();

      @Override
      public Availability map(ResponseReader reader) {
        // Reads the fields in the same index order the marshaller writes them, then passes all
        // five to the checking constructor.
        final String __typename = reader.readString($responseFields[0]);
        final Chat chat = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Chat>() {
          @Override
          public Chat read(ResponseReader reader) {
            return chatFieldMapper.map(reader);
          }
        });
        final Call call = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Call>() {
          @Override
          public Call read(ResponseReader reader) {
            return callFieldMapper.map(reader);
          }
        });
        final ThirdParties thirdParties = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<ThirdParties>() {
          @Override
          public ThirdParties read(ResponseReader reader) {
            return thirdPartiesFieldMapper.map(reader);
          }
        });
        final Video video = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Video>() {
          @Override
          public Video read(ResponseReader reader) {
            return videoFieldMapper.map(reader);
          }
        });
        return new Availability(__typename, chat, call, thirdParties, video);
      }
    }
  }

  /**
   * Chat availability. isAvailable is a primitive boolean, so the model cannot hold a missing
   * value.
   */
  public static class Chat {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    public Chat(String __typename, boolean isAvailable) {
      // Only __typename needs a check, because a primitive boolean cannot be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Chat> {
      @Override
      public Chat map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readBoolean returns a Boolean, and assigning it to a primitive unboxes it. A null
        // isAvailable in the reply would therefore throw a NullPointerException here.
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        return new Chat(__typename, isAvailable);
      }
    }
  }

  /**
   * Call availability, built and read exactly like Chat, with the same two fields and the same
   * required flags.
   */
  public static class Call {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    public Call(String __typename, boolean isAvailable) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Call> {
      @Override
      public Call map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // As with Chat, a null isAvailable would fail on unboxing into the primitive boolean.
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        return new Call(__typename, isAvailable);
      }
    }
  }

  /**
   * Third-party availability, with the same two required fields as the other channel types.
   */
  public static class ThirdParties {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    public ThirdParties(String __typename, boolean isAvailable) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<ThirdParties> {
      @Override
      public ThirdParties map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A null isAvailable from the server would fail here on unboxing, as in the other
        // channels.
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        return new ThirdParties(__typename, isAvailable);
      }
    }
  }

  /**
   * Video availability, the last channel read by Availability.Mapper at index 4.
   */
  public static class Video {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    public Video(String __typename, boolean isAvailable) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Video> {
      @Override
      public Video map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // As in every channel mapper, __typename is read before isAvailable to follow the
        // $responseFields order.
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        return new Video(__typename, isAvailable);
      }
    }
  }
}
