/*
 * Describes one GraphQL query that takes a list of feed ids and returns the followers of those
 * feeds, each with an optional nested operator. Callers supply the ids through the constructor or
 * the Builder. They are stored in Variables, which exposes them both as a value map and through a
 * marshaller that writes each id through the CustomType.UUID adapter when the Apollo runtime
 * builds the request. On the way back, parse hands the JSON to the Apollo parser, which runs
 * Data.Mapper, then CommunityFollower.Mapper for each list element, then Operator.Mapper for each
 * operator that is not null. Each nested class reads and writes its fields by index into its own
 * static ResponseField array, so the array, Mapper, marshaller and query text must change
 * together.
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
import java.net.URL;
import java.util.UUID;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class CommunityFollowersQuery implements Query<CommunityFollowersQuery.Data, CommunityFollowersQuery.Data, CommunityFollowersQuery.Variables> {
  /**
   * The selection set must match the ResponseField arrays of CommunityFollower and Operator field
   * for field. The $feedIds name must match the key used in Variables.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CommunityFollowers($feedIds: [UUID!]!) {\n"
        + "  communityFollowers(feedIds: $feedIds) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    isCommunityManager\n"
        + "    operator {\n"
        + "      __typename\n"
        + "      id\n"
        + "      firstName\n"
        + "      lastName\n"
        + "      avatarUrl\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommunityFollowers";
    }
  };

  private final CommunityFollowersQuery.Variables variables;

  public CommunityFollowersQuery(List<UUID> feedIds) {
    // Rejects a null list before any request exists. The list is stored as given, not copied, so
    // later changes the caller makes to it show up in feedIds(), valueMap() and the request that
    // is built.
    Utils.checkNotNull(feedIds, "feedIds == null");
    variables = new Variables(feedIds);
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
  public CommunityFollowersQuery.Data wrapData(CommunityFollowersQuery.Data data) {
    return data;
  }

  @Override
  public CommunityFollowersQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CommunityFollowersQuery.Data> responseFieldMapper() {
    return new CommunityFollowersQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommunityFollowersQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All four parse overloads end here. The Apollo parser passes the data object to the mapper
    // from responseFieldMapper() and returns the result and any reported errors in a Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommunityFollowersQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an Okio buffer so the streaming overload above can do the parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CommunityFollowersQuery.Data> parse(final BufferedSource source) throws IOException {
    // With ScalarTypeAdapters.DEFAULT, the UUID, LegacyId and URL custom types decode only if
    // those defaults handle them. Otherwise pass configured adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CommunityFollowersQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Builds a body that carries the full query text and no persisted-query hash, with the feedIds
    // variable written by Variables.marshaller().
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
     * Filled once in the constructor and never changed afterwards. transient keeps it out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final List<UUID> feedIds;

    public List<UUID> feedIds() {
      return this.feedIds;
    }


    Variables(List<UUID> feedIds) {
      this.feedIds = feedIds;
      // The key must equal the $feedIds name in QUERY_DOCUMENT, because the runtime matches values
      // to declared variables by name.
      this.valueMap.put("feedIds", feedIds);
    }

    @Override
    public Map<String, Object> valueMap() {
      // An unmodifiable view, so callers cannot add or replace variables through it, although it
      // still reflects the underlying map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes feedIds as a JSON array. Each UUID is converted through the adapter for
          // CustomType.UUID, and an empty list produces an empty array.
          writer.writeList("feedIds", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (UUID $item : feedIds) {
                listItemWriter.writeCustom(CustomType.UUID, $item);
              }
            }
          });
        }
      };
    }
  }

  public static final class Builder {
    private List<UUID> feedIds;


    Builder() {
    }

    /**
     * Stores the reference as given. build() checks it, so forgetting this call fails at build
     * time instead of when the request is sent.
     */
    public Builder feedIds(List<UUID> feedIds) {
      this.feedIds = feedIds;
      return this;
    }

    public CommunityFollowersQuery build() {
      Utils.checkNotNull(feedIds, "feedIds == null");
      return new CommunityFollowersQuery(feedIds);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments map records that communityFollowers was requested with its feedIds argument
     * bound to the variable of that name. The runtime can then take the actual value from
     * variables().valueMap() when it needs the field's arguments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("communityFollowers", "communityFollowers", new UnmodifiableMapBuilder<String, Object>(1)
        .put("feedIds", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "feedIds")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server sends null for the list, which the true flag in $responseFields allows.
     */
    final List<CommunityFollower> communityFollowers;

    public Data(List<CommunityFollower> communityFollowers) {
      this.communityFollowers = communityFollowers;
    }

    public List<CommunityFollower> communityFollowers() {
      return this.communityFollowers;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each element is cast to CommunityFollower and written through its own marshaller,
          // which in turn writes the nested operator.
          writer.writeList($responseFields[0], communityFollowers, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((CommunityFollower) $item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // For each element, readObject gives CommunityFollower.Mapper a reader scoped to that JSON
        // object, so the indices there refer to CommunityFollower.$responseFields and not to this
        // array.
        final List<CommunityFollower> communityFollowers = reader.readList($responseFields[0], new ResponseReader.ListReader<CommunityFollower>() {
          @Override
          public CommunityFollower read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<CommunityFollower>() {
              @Override
              public CommunityFollower read(ResponseReader reader) {
                return new CommunityFollower.Mapper().map(reader);
              }
            });
          }
        });
        return new Data(communityFollowers);
      }
    }
  }

  public static class CommunityFollower {
    /**
     * The order is 0 for __typename, 1 for id, 2 for isCommunityManager and 3 for operator.
     * operator is the only nullable field, and it is an object, so it has its own Mapper and
     * marshaller.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isCommunityManager", "isCommunityManager", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("operator", "operator", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final UUID id;

    final boolean isCommunityManager;

    final Operator operator;

    /**
     * __typename and id must not be null, or a NullPointerException is thrown. operator may be
     * null.
     */
    public CommunityFollower(String __typename, UUID id, boolean isCommunityManager, Operator operator) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.isCommunityManager = Utils.checkNotNull(isCommunityManager, "isCommunityManager == null");
      this.operator = operator;
    }

    public String __typename() {
      return this.__typename;
    }

    public UUID id() {
      return this.id;
    }

    public boolean isCommunityManager() {
      return this.isCommunityManager;
    }

    public Operator operator() {
      return this.operator;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeBoolean($responseFields[2], isCommunityManager);
          // A null operator is written as a null object, so marshaller() is never called on null.
          writer.writeObject($responseFields[3], operator != null ? operator.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityFollower> {
      @Override
      public CommunityFollower map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final UUID id = (UUID) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // readBoolean returns a boxed Boolean that is unboxed in this assignment. A null there
        // would throw NullPointerException at this line.
        final boolean isCommunityManager = reader.readBoolean($responseFields[2]);
        // readObject returns null without calling the ObjectReader when the operator value is
        // null, which is how the operator field ends up null.
        final Operator operator = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Operator>() {
          @Override
          public Operator read(ResponseReader reader) {
            return new Operator.Mapper().map(reader);
          }
        });
        return new CommunityFollower(__typename, id, isCommunityManager, operator);
      }
    }
  }

  public static class Operator {
    /**
     * The order is 0 for __typename, 1 for id, 2 for firstName, 3 for lastName and 4 for
     * avatarUrl. id uses CustomType.LEGACYID, not UUID. firstName and avatarUrl are the nullable
     * fields.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lastName", "lastName", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("avatarUrl", "avatarUrl", null, true, CustomType.URL, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * An Integer, not a UUID: the mapper casts whatever the CustomType.LEGACYID adapter returns to
     * Integer.
     */
    final Integer id;

    final String firstName;

    final String lastName;

    final URL avatarUrl;

    /**
     * __typename, id and lastName are required. firstName and avatarUrl may be null and are stored
     * as given.
     */
    public Operator(String __typename, Integer id, String firstName, String lastName, URL avatarUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.firstName = firstName;
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      this.avatarUrl = avatarUrl;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer id() {
      return this.id;
    }

    public String firstName() {
      return this.firstName;
    }

    public String lastName() {
      return this.lastName;
    }

    public URL avatarUrl() {
      return this.avatarUrl;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], firstName);
          writer.writeString($responseFields[3], lastName);
          // The cast depends on index 4 having been built with forCustomType. The URL is turned
          // back into a JSON scalar by the adapter for CustomType.URL.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], avatarUrl);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Operator> {
      @Override
      public Operator map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The adapter for CustomType.LEGACYID must return an Integer, or this cast throws
        // ClassCastException.
        final Integer id = (Integer) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String firstName = reader.readString($responseFields[2]);
        final String lastName = reader.readString($responseFields[3]);
        final URL avatarUrl = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        // A null in a required field makes the constructor throw, so one bad operator stops the
        // mapping of the whole reply.
        return new Operator(__typename, id, firstName, lastName, avatarUrl);
      }
    }
  }
}
