/*
 * Builds and decodes a GraphQL query that fetches one user by id and, when that user is an Expert,
 * the user's rewards, each with an id, label, medium-size icon URL and count earned. The query
 * object holds its Variables (userId required, lang optional), which OperationRequestBodyComposer
 * turns into the request body. Parsing goes through SimpleOperationResponseParser and Data.Mapper.
 * Data.Mapper reads the user through User.Mapper, which tries the Expert fragment first and
 * otherwise falls back to a plain AsUser. AsExpert.Mapper reads each list item with Reward.Mapper.
 * Each model also has a marshaller that writes its fields back in the order of its own
 * $responseFields table.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Input;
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
import com.quavitro.messenger.core.type.Locale;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The rewards of one expert (with the count of times each was earned), in the form of the
 * Apollo-generated classes beside it.
 */
public final class ExpertRewardsQuery implements Query<ExpertRewardsQuery.Data, ExpertRewardsQuery.Data, ExpertRewardsQuery.Variables> {
  /**
   * Returned by operationId(); when autoPersistQueries is true the request composer can send this
   * identifier in place of the full document.
   */
  public static final String OPERATION_ID = "8e5410be76f4c6e4ff9ced6cd9e886b2055be68a2577a23229364a9a26804930";

  /**
   * Minified once, when the class loads. The inline fragment on Expert is what lets User.Mapper
   * tell experts apart. The icon alias fixes the size argument to MEDIUM, matching the argument
   * map in Reward.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query ExpertRewards($userId: LegacyId!, $lang: Locale) {\n"
        + "  user(userId: $userId) {\n"
        + "    __typename\n"
        + "    ... on Expert {\n"
        + "      rewards(lang: $lang) {\n"
        + "        __typename\n"
        + "        id\n"
        + "        label\n"
        + "        icon: icon(size: MEDIUM)\n"
        + "        totalEarned\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Returned by name(); it matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ExpertRewards";
    }
  };

  private final ExpertRewardsQuery.Variables variables;

  /**
   * Both arguments must be non-null. An omitted lang is passed as Input.absent(), not as null, so
   * that Variables can leave the key out entirely.
   */
  public ExpertRewardsQuery(Integer userId, Input<Locale> lang) {
    Utils.checkNotNull(userId, "userId == null");
    Utils.checkNotNull(lang, "lang == null");
    variables = new ExpertRewardsQuery.Variables(userId, lang);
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
  public ExpertRewardsQuery.Data wrapData(ExpertRewardsQuery.Data data) {
    return data;
  }

  @Override
  public ExpertRewardsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ExpertRewardsQuery.Data> responseFieldMapper() {
    // Returns a fresh root mapper, which the response parser in parse() uses to turn the
    // response's data object into Data.
    return new ExpertRewardsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<ExpertRewardsQuery.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ExpertRewardsQuery.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so the ByteString overloads share the BufferedSource path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<ExpertRewardsQuery.Data> parse(BufferedSource source) throws IOException {
    // Overloads without an adapters argument use ScalarTypeAdapters.DEFAULT, so custom adapters
    // registered elsewhere are not applied on this path.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ExpertRewardsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for automatic persisted queries and true for including the full query document.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters
    );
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

  public static class Reward {
    /**
     * The array index is the key that marshaller() and Mapper both use, so adding or reordering an
     * entry means updating both index lists. All five fields are declared non-null, matching the
     * constructor's checkNotNull calls.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("label", "label", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("icon", "icon", new UnmodifiableMapBuilder<String, Object>(1)
        .put("size", "MEDIUM")
        .build(), false, CustomType.URL, Collections.<Condition>emptyList()),
      ResponseField.forInt("totalEarned", "totalEarned", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String label;

    final URL icon;

    final int totalEarned;

    /**
     * These are lazily filled caches. volatile lets other threads see a value once one thread
     * writes it. If two threads race, both compute the same value.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * This separate flag is needed because 0 is a valid hash; testing $hashCode against 0 would
     * recompute a zero hash on every call.
     */
    private volatile boolean $hashCodeMemoized;

    public Reward(String __typename, String id, String label,
        URL icon, int totalEarned) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.label = Utils.checkNotNull(label, "label == null");
      this.icon = Utils.checkNotNull(icon, "icon == null");
      this.totalEarned = totalEarned;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String label() {
      return this.label;
    }

    public URL icon() {
      return this.icon;
    }

    public int totalEarned() {
      return this.totalEarned;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeString($responseFields[2], label);
          // The cast is needed because writeCustom takes a CustomTypeField. Entry 3 was built with
          // forCustomType, so the cast holds.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], icon);
          writer.writeInt($responseFields[4], totalEarned);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Reward{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "label=" + label + ", "
          + "icon=" + icon + ", "
          + "totalEarned=" + totalEarned
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Reward) {
        Reward that = (Reward) o;
        return (this.__typename.equals(that.__typename))
         && (this.id.equals(that.id))
         && (this.label.equals(that.label))
         && (this.icon.equals(that.icon))
         && (this.totalEarned == that.totalEarned);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixing trace: h starts at 1, becomes 1000003, and is XORed with the hash of __typename. It
      // is then multiplied by 1000003 again before each later field, so field order changes the
      // result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= label.hashCode();
        h *= 1000003;
        h ^= icon.hashCode();
        h *= 1000003;
        // totalEarned is XORed in directly, since an int serves as its own hash.
        h ^= totalEarned;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Reward> {
      @Override
      public Reward map(ResponseReader reader) {
        // Reads follow the $responseFields order. A null from any of the four object reads makes
        // the Reward constructor throw NullPointerException.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String label = reader.readString($responseFields[2]);
        // The cast assumes the URL custom scalar adapter produces java.net.URL. An adapter that
        // returns another type fails here with ClassCastException.
        final URL icon = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        // readInt returns a boxed Integer, and assigning it to an int unboxes it, so a null
        // totalEarned throws NullPointerException here.
        final int totalEarned = reader.readInt($responseFields[4]);
        return new Reward(__typename, id, label, icon, totalEarned);
      }
    }
  }

  /**
   * Shape used for any user that the Expert fragment does not match. It carries only the type
   * name, because the query asks for nothing else outside that fragment.
   */
  public static class AsUser implements User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    public AsUser(String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
        }
      };
    }

    @Override
    public String toString() {
      return "AsUser{__typename=" + __typename + "}";
    }

    @Override
    public boolean equals(Object o) {
      return o == this || (o instanceof AsUser && this.__typename.equals(((AsUser) o).__typename));
    }

    @Override
    public int hashCode() {
      // A one-field form of the same 1000003 mixing used by Reward.
      return 1000003 ^ __typename.hashCode();
    }

    public static final class Mapper implements ResponseFieldMapper<AsUser> {
      @Override
      public AsUser map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsUser(__typename);
      }
    }
  }

  public static class AsExpert implements User {
    /**
     * rewards is marked nullable. Its lang argument is a reference to the operation variable named
     * lang, not a fixed value, so it is resolved from whatever Variables supplies.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("rewards", "rewards", new UnmodifiableMapBuilder<String, Object>(1)
        .put("lang", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "lang")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final List<Reward> rewards;

    public AsExpert(String __typename, List<Reward> rewards) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // There is no null check, so a null rewards list is kept; equals and hashCode below handle
      // that case.
      this.rewards = rewards;
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public List<Reward> rewards() {
      return this.rewards;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast to Reward and written with its own marshaller; a null element throws
          // NullPointerException at the marshaller() call.
          writer.writeList($responseFields[1], rewards, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Reward) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      return "AsExpert{__typename=" + __typename + ", rewards=" + rewards + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsExpert) {
        AsExpert that = (AsExpert) o;
        return (this.__typename.equals(that.__typename))
         && ((this.rewards == null) ? (that.rewards == null) : this.rewards.equals(that.rewards));
      }
      return false;
    }

    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      // A null list contributes 0 to the hash.
      h ^= (rewards == null) ? 0 : rewards.hashCode();
      return h;
    }

    public static final class Mapper implements ResponseFieldMapper<AsExpert> {
      /**
       * A single Reward.Mapper is reused for every list item; it holds no fields, so nothing
       * carries over from one item to the next.
       */
      final Reward.Mapper rewardFieldMapper = new Reward.Mapper();

      @Override
      public AsExpert map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each element is read as a nested object and handed to the shared Reward mapper.
        final List<Reward> rewards = reader.readList($responseFields[1], new ResponseReader.ListReader<Reward>() {
          @Override
          public Reward read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Reward>() {
              @Override
              public Reward read(ResponseReader reader) {
                return rewardFieldMapper.map(reader);
              }
            });
          }
        });
        return new AsExpert(__typename, rewards);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * user is nullable and takes its userId argument from the operation variables. When no such
     * user is returned, Data holds a null user.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("user", "user", new UnmodifiableMapBuilder<String, Object>(1)
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    final User user;

    public Data(User user) {
      this.user = user;
    }

    public User user() {
      return this.user;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null user is written as a null object instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{user=" + user + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return (this.user == null) ? (that.user == null) : this.user.equals(that.user);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return 1000003 ^ ((user == null) ? 0 : user.hashCode());
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final User user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new Data(user);
      }
    }
  }

  /**
   * Holds both inputs as typed fields and also as an ordered name-to-value map. The map and the
   * marshaller apply the same presence rule for lang.
   */
  public static final class Variables extends Operation.Variables {
    private final Integer userId;

    private final Input<Locale> lang;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Integer userId, Input<Locale> lang) {
      this.userId = userId;
      this.lang = lang;
      // userId is always put in the map; the query constructor has already rejected null.
      this.valueMap.put("userId", userId);
      // Only a defined Input adds the key, so an absent lang leaves it out.
      // Input.fromNullable(null), by contrast, is defined with a null value and puts lang as null,
      // which is sent as an explicit null.
      if (lang.defined) {
        this.valueMap.put("lang", lang.value);
      }
    }

    public Integer userId() {
      return userId;
    }

    public Input<Locale> lang() {
      return lang;
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    };

    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          // userId is written through the LegacyId custom scalar rather than as a plain integer.
          writer.writeCustom("userId", CustomType.LEGACYID, userId);
          if (lang.defined) {
            // The enum is sent by its rawValue(), and a defined null is written as null.
            writer.writeString("lang", lang.value != null ? lang.value.rawValue() : null);
          }
        }
      };
    };
  }

  /**
   * lang starts as absent here, so callers may skip it. userId has no default, and build() rejects
   * a missing one with NullPointerException.
   */
  public static final class Builder {
    private Integer userId;

    private Input<Locale> lang = Input.absent();

    Builder() {
    }

    public Builder userId(Integer userId) {
      this.userId = userId;
      return this;
    }

    /**
     * A null argument makes lang defined but null, not absent; use langInput(Input.absent()) to
     * leave it out of the request.
     */
    public Builder lang(Locale lang) {
      this.lang = Input.fromNullable(lang);
      return this;
    }

    public Builder langInput(Input<Locale> lang) {
      this.lang = Utils.checkNotNull(lang, "lang == null");
      return this;
    }

    public ExpertRewardsQuery build() {
      Utils.checkNotNull(userId, "userId == null");
      return new ExpertRewardsQuery(userId, lang);
    }
  }

  /**
   * Common type for the two user shapes; callers tell them apart with instanceof AsExpert.
   */
  public interface User {
    String __typename();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<User> {
      /**
       * The fragment field carries a type condition on Expert, so readFragment maps the object
       * only when its __typename is Expert and otherwise yields null.
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Expert"})))
      };

      final AsExpert.Mapper asExpertFieldMapper = new AsExpert.Mapper();

      final AsUser.Mapper asUserFieldMapper = new AsUser.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final AsExpert asExpert = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsExpert>() {
          @Override
          public AsExpert read(ResponseReader reader) {
            return asExpertFieldMapper.map(reader);
          }
        });
        // Order matters here: the Expert check must run first, because AsUser accepts any type
        // name and would also match experts.
        if (asExpert != null) {
          return asExpert;
        }
        return asUserFieldMapper.map(reader);
      }
    }
  }
}
