/*
 * Describes a GraphQL query that fetches one user's satisfaction average and a per-day series of
 * averages over an interval, optionally filtered to a set of project ids. A caller builds it
 * through the constructor or Builder, and the values go into Variables. Variables exposes them
 * both as a name-to-value map and as a marshaller that composeRequestBody writes into the request.
 * On the way back, parse hands the response to the library parser, which walks it with
 * Data.Mapper, then UserSatisfaction.Mapper, then EvolutionPerDay.Mapper. The resulting value
 * objects can also be written back out by their marshallers, in the same field order.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import com.quavitro.messenger.core.type.Interval;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class UserSatisfactionQuery implements Query<UserSatisfactionQuery.Data, UserSatisfactionQuery.Data, UserSatisfactionQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request composer can send it in place of the
   * full document when persisted queries are requested.
   */
  public static final String OPERATION_ID = "868ceccd6b5b864c0dd80f0b759bb4264e3bace8bdca2e7ab69b38aaed6f934b";

  /**
   * Minifying strips the layout whitespace, so the document text sent is compact. The variable
   * names declared here must match the keys used in Variables and the argument references in
   * Data.$responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query UserSatisfaction($userId: LegacyId!, $interval: Interval!, $projectIds: [LegacyId!]) {\n"
        + "  userSatisfaction(userId: $userId, projectIds: $projectIds, interval: $interval) {\n"
        + "    __typename\n"
        + "    average\n"
        + "    evolutionPerDay {\n"
        + "      __typename\n"
        + "      date\n"
        + "      average\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Returns the same name that the query document declares after the query keyword.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UserSatisfaction";
    }
  };

  private final UserSatisfactionQuery.Variables variables;

  /**
   * All three arguments must be non-null. projectIds is an Input wrapper, so a caller can tell an
   * absent variable from one holding a null list. To leave the variable out, pass Input.absent(),
   * never a null wrapper.
   */
  public UserSatisfactionQuery(Integer userId, Interval interval, Input<List<Integer>> projectIds) {
    Utils.checkNotNull(userId, "userId == null");
    Utils.checkNotNull(interval, "interval == null");
    Utils.checkNotNull(projectIds, "projectIds == null");
    variables = new Variables(userId, interval, projectIds);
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
   * Data and the wrapped type are the same class, so the parsed data is passed through unchanged.
   */
  @Override
  public UserSatisfactionQuery.Data wrapData(UserSatisfactionQuery.Data data) {
    return data;
  }

  @Override
  public UserSatisfactionQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UserSatisfactionQuery.Data> responseFieldMapper() {
    return new UserSatisfactionQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The library parser reads the response JSON with the mapper from responseFieldMapper(). It uses
   * the given adapters to decode custom scalars such as the DATETIME date field.
   */
  @Override
  public Response<UserSatisfactionQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UserSatisfactionQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The ByteString is copied into an okio Buffer so it can be read through the BufferedSource
    // overload.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UserSatisfactionQuery.Data> parse(final BufferedSource source) throws
      IOException {
    // Uses the library's default adapters, so no caller-supplied custom scalar adapters take part
    // in this overload.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UserSatisfactionQuery.Data> parse(final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false and true mean no automatic persisted-query hash handling and the full query document
    // included in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // The caller picks both flags; with withQueryDocument false, the body carries no document
    // text.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the three operation variables and exposes them in two forms: valueMap for lookups by
   * name, and marshaller for writing the JSON request variables.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * A LinkedHashMap keeps insertion order, so the map lists userId, interval, projectIds in the
     * order they are put.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer userId;

    private final Interval interval;

    private final Input<List<Integer>> projectIds;

    Variables(Integer userId, Interval interval, Input<List<Integer>> projectIds) {
      this.userId = userId;
      this.interval = interval;
      this.projectIds = projectIds;
      this.valueMap.put("userId", userId);
      this.valueMap.put("interval", interval);
      // The key is added only when the Input is defined. An absent projectIds leaves no key at
      // all, while a defined Input holding null puts a null value under "projectIds".
      if (projectIds.defined) {
        this.valueMap.put("projectIds", projectIds.value);
      }
    }

    public Integer userId() {
      return this.userId;
    }

    public Interval interval() {
      return this.interval;
    }

    public Input<List<Integer>> projectIds() {
      return this.projectIds;
    }

    /**
     * The wrapper blocks callers from changing the map, but it is a view over the backing map, not
     * a copy.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // userId is written through the LEGACYID custom type, so the adapter registered for that
          // type decides its JSON form.
          writer.writeCustom("userId", CustomType.LEGACYID, userId);
          // interval is written as a nested input object produced by its own marshaller.
          writer.writeObject("interval", interval.marshaller());
          // Three cases follow. An absent Input writes nothing. A defined null value writes the
          // field with a null list writer. A defined list writes each id as a LEGACYID item in
          // list order, so a list of 4 and 9 is written as a two-element list.
          if (projectIds.defined) {
            writer.writeList("projectIds", projectIds.value != null ? new InputFieldWriter.ListWriter() {
              @Override
              public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                for (Integer $item : projectIds.value) {
                  listItemWriter.writeCustom(CustomType.LEGACYID, $item);
                }
              }
            } : null);
          }
        }
      };
    }
  }

  /**
   * Fluent alternative to the constructor. userId and interval must be set before build();
   * projectIds may be left alone.
   */
  public static final class Builder {
    private Integer userId;

    private Interval interval;

    /**
     * Starting as absent means a query built without a projectIds call leaves the variable out of
     * both valueMap and the marshalled request.
     */
    private Input<List<Integer>> projectIds = Input.absent();

    Builder() {
    }

    public Builder userId(Integer userId) {
      this.userId = userId;
      return this;
    }

    public Builder interval(Interval interval) {
      this.interval = interval;
      return this;
    }

    /**
     * Wraps the list with Input.fromNullable. Use projectIdsInput with Input.absent() to drop a
     * previously set value.
     */
    public Builder projectIds(List<Integer> projectIds) {
      this.projectIds = Input.fromNullable(projectIds);
      return this;
    }

    public Builder projectIdsInput(Input<List<Integer>> projectIds) {
      // Rejects a null wrapper; the wrapper itself must always be present even when it carries no
      // value.
      this.projectIds = Utils.checkNotNull(projectIds, "projectIds == null");
      return this;
    }

    /**
     * Fails here with the named message if userId or interval was never set, before the
     * constructor repeats the same checks.
     */
    public UserSatisfactionQuery build() {
      Utils.checkNotNull(userId, "userId == null");
      Utils.checkNotNull(interval, "interval == null");
      return new UserSatisfactionQuery(userId, interval, projectIds);
    }
  }

  /**
   * Root of the response, holding the single top-level userSatisfaction object.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments map points each field argument at the operation variable of the same name. The
     * true flag marks the field optional, so userSatisfaction may be null in parsed data.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("userSatisfaction", "userSatisfaction", new UnmodifiableMapBuilder<String, Object>(3)
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
        .build())
        .put("projectIds", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "projectIds")
        .build())
        .put("interval", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "interval")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final UserSatisfactionQuery.UserSatisfaction userSatisfaction;

    /**
     * This field and the two below cache toString and hashCode after the first call. They are
     * volatile so a value computed on one thread is visible on others, and the cache relies on the
     * fields never changing after construction.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a legitimate hash value and cannot serve as a "not
     * yet computed" marker.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(UserSatisfactionQuery.UserSatisfaction userSatisfaction) {
      this.userSatisfaction = userSatisfaction;
    }

    public UserSatisfactionQuery.UserSatisfaction userSatisfaction() {
      return this.userSatisfaction;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null userSatisfaction is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], userSatisfaction != null ? userSatisfaction.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "userSatisfaction=" + userSatisfaction
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserSatisfactionQuery.Data) {
        UserSatisfactionQuery.Data that = (UserSatisfactionQuery.Data) o;
        return ((this.userSatisfaction == null) ? (that.userSatisfaction == null) : this.userSatisfaction.equals(that.userSatisfaction));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With one field the hash is 1000003 XOR the child hash; for a null userSatisfaction that is
      // 1000003 XOR 0, which is 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (userSatisfaction == null) ? 0 : userSatisfaction.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper instance is created per Data.Mapper and reused for every read.
       */
      final UserSatisfactionQuery.UserSatisfaction.Mapper userSatisfactionFieldMapper = new UserSatisfactionQuery.UserSatisfaction.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The object reader receives a reader positioned on the nested object and delegates to the
        // nested mapper to build UserSatisfaction.
        final UserSatisfactionQuery.UserSatisfaction userSatisfaction = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UserSatisfactionQuery.UserSatisfaction>() {
          @Override
          public UserSatisfactionQuery.UserSatisfaction read(ResponseReader reader) {
            return userSatisfactionFieldMapper.map(reader);
          }
        });
        return new Data(userSatisfaction);
      }
    }
  }

  /**
   * Satisfaction result for the requested user and interval: an overall average that may be null
   * plus a required list of per-day points.
   */
  public static class UserSatisfaction {
    /**
     * The marshaller and the mapper both use positional indexes into this array, so changing the
     * order means updating those indexes. average is optional (true); __typename and
     * evolutionPerDay are required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("average", "average", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("evolutionPerDay", "evolutionPerDay", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Double average;

    final List<UserSatisfactionQuery.EvolutionPerDay> evolutionPerDay;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public UserSatisfaction(String __typename, Double average,
        List<UserSatisfactionQuery.EvolutionPerDay> evolutionPerDay) {
      // A null __typename or evolutionPerDay throws immediately, which is why equals and hashCode
      // can call them without null checks; average may stay null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.average = average;
      this.evolutionPerDay = Utils.checkNotNull(evolutionPerDay, "evolutionPerDay == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Double average() {
      return this.average;
    }

    public List<UserSatisfactionQuery.EvolutionPerDay> evolutionPerDay() {
      return this.evolutionPerDay;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeDouble($responseFields[1], average);
          // Each list item is cast back to EvolutionPerDay and written through its own marshaller,
          // preserving list order.
          writer.writeList($responseFields[2], evolutionPerDay, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((UserSatisfactionQuery.EvolutionPerDay) $item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UserSatisfaction{"
          + "__typename=" + __typename + ", "
          + "average=" + average + ", "
          + "evolutionPerDay=" + evolutionPerDay
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserSatisfactionQuery.UserSatisfaction) {
        UserSatisfactionQuery.UserSatisfaction that = (UserSatisfactionQuery.UserSatisfaction) o;
        // List equality is element by element and order-sensitive, so two results with the same
        // days in a different order are not equal.
        return this.__typename.equals(that.__typename)
         && ((this.average == null) ? (that.average == null) : this.average.equals(that.average))
         && this.evolutionPerDay.equals(that.evolutionPerDay);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and XORs the next field's hash, in declaration order; a
      // null average contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (average == null) ? 0 : average.hashCode();
        h *= 1000003;
        h ^= evolutionPerDay.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserSatisfaction> {
      final UserSatisfactionQuery.EvolutionPerDay.Mapper evolutionPerDayFieldMapper = new UserSatisfactionQuery.EvolutionPerDay.Mapper();

      @Override
      public UserSatisfaction map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Double average = reader.readDouble($responseFields[1]);
        // Each list element is read as a nested object and built by the shared evolutionPerDay
        // mapper, producing a list in response order.
        final List<UserSatisfactionQuery.EvolutionPerDay> evolutionPerDay = reader.readList($responseFields[2], new ResponseReader.ListReader<UserSatisfactionQuery.EvolutionPerDay>() {
          @Override
          public UserSatisfactionQuery.EvolutionPerDay read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<UserSatisfactionQuery.EvolutionPerDay>() {
              @Override
              public UserSatisfactionQuery.EvolutionPerDay read(ResponseReader reader) {
                return evolutionPerDayFieldMapper.map(reader);
              }
            });
          }
        });
        return new UserSatisfaction(__typename, average, evolutionPerDay);
      }
    }
  }

  /**
   * One day's point in the series: the day's timestamp and an average that may be null.
   */
  public static class EvolutionPerDay {
    /**
     * date is a DATETIME custom scalar and required; average is an optional double.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("date", "date", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("average", "average", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Date date;

    final Double average;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public EvolutionPerDay(String __typename, Date date, Double average) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A missing date throws here, so every point in the series always carries a timestamp.
      this.date = Utils.checkNotNull(date, "date == null");
      this.average = average;
    }

    public String __typename() {
      return this.__typename;
    }

    public Date date() {
      return this.date;
    }

    public Double average() {
      return this.average;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because writeCustom takes a CustomTypeField. The DATETIME adapter
          // in use turns the Date into its JSON form.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], date);
          writer.writeDouble($responseFields[2], average);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "EvolutionPerDay{"
          + "__typename=" + __typename + ", "
          + "date=" + date + ", "
          + "average=" + average
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserSatisfactionQuery.EvolutionPerDay) {
        UserSatisfactionQuery.EvolutionPerDay that = (UserSatisfactionQuery.EvolutionPerDay) o;
        return this.__typename.equals(that.__typename)
         && this.date.equals(that.date)
         && ((this.average == null) ? (that.average == null) : this.average.equals(that.average));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= date.hashCode();
        h *= 1000003;
        h ^= (average == null) ? 0 : average.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<EvolutionPerDay> {
      @Override
      public EvolutionPerDay map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType returns whatever the DATETIME adapter decodes, and this cast requires
        // that value to be a java.util.Date.
        final Date date = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Double average = reader.readDouble($responseFields[2]);
        return new EvolutionPerDay(__typename, date, average);
      }
    }
  }
}
