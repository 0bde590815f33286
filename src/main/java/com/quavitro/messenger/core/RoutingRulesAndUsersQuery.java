/*
 * Defines the RoutingRulesAndUsers GraphQL query for the Apollo client: the query text, its four
 * input variables, and immutable classes that mirror the response. A caller builds the query with
 * the constructor or Builder. composeRequestBody then sends the query document together with the
 * values written by Variables.marshaller, and parse turns the response back into a Data tree
 * through Data.Mapper. Each response class pairs a static $responseFields table with a Mapper and
 * a marshaller, and both of them address fields by table index, so the indexes and the table order
 * must stay in step. The tree runs Data, RoutingRule and RoutingGroup, Users, Edge, Node, then
 * Node's nested types.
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

/**
 * Once built, an instance changes no further: its only state is the Variables object made in the
 * constructor, and every method reads it or the static constants.
 */
public final class RoutingRulesAndUsersQuery implements Query<RoutingRulesAndUsersQuery.Data, RoutingRulesAndUsersQuery.Data, RoutingRulesAndUsersQuery.Variables> {
  /**
   * The field and argument names in this text must match the $responseFields tables and the
   * Variables map keys below, since responses are read and variables are sent under those names.
   * Every selected object also asks for __typename, which is why each response class stores it.
   * Minification runs once, when the class loads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query RoutingRulesAndUsers($websitesIds: [LegacyId]!, $groupId: UUID, $first: Int, $after: String) {\n"
        + "  routingRules(websitesIds: $websitesIds) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    name\n"
        + "  }\n"
        + "  routingGroup(groupId: $groupId) {\n"
        + "    __typename\n"
        + "    users(first: $first, after: $after) {\n"
        + "      __typename\n"
        + "      edges {\n"
        + "        __typename\n"
        + "        cursor\n"
        + "        node {\n"
        + "          __typename\n"
        + "          id\n"
        + "          pseudo\n"
        + "          firstName\n"
        + "          lastName\n"
        + "          avatarUrl\n"
        + "          skills {\n"
        + "            __typename\n"
        + "            name\n"
        + "          }\n"
        + "          presence {\n"
        + "            __typename\n"
        + "            isOnline\n"
        + "          }\n"
        + "          availability {\n"
        + "            __typename\n"
        + "            chat { __typename isAvailable isEnabled currentConversationCount }\n"
        + "            call { __typename isAvailable isEnabled currentConversationCount }\n"
        + "            thirdParties { __typename isAvailable isEnabled currentConversationCount }\n"
        + "            video { __typename isAvailable isEnabled currentConversationCount }\n"
        + "          }\n"
        + "        }\n"
        + "      }\n"
        + "      pageInfo {\n"
        + "        __typename\n"
        + "        hasNextPage\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Shared by every instance through name(); the returned string matches the operation name
   * declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "RoutingRulesAndUsers";
    }
  };

  /**
   * Set once in the constructor; valueMap() and the request body marshaller both read from this
   * one object.
   */
  private final RoutingRulesAndUsersQuery.Variables variables;

  /**
   * Only websitesIds is required, matching its non-null list type in the query; a null list is
   * rejected by Utils.checkNotNull before Variables is built. groupId, first and after may each be
   * null and are passed on as they are.
   */
  public RoutingRulesAndUsersQuery(List<Integer> websitesIds, UUID groupId, Integer first, String after) {
    Utils.checkNotNull(websitesIds, "websitesIds == null");
    variables = new Variables(websitesIds, groupId, first, after);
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
   * Data is both the raw and the wrapped type in this Query's signature, so wrapping returns its
   * argument unchanged.
   */
  @Override
  public RoutingRulesAndUsersQuery.Data wrapData(RoutingRulesAndUsersQuery.Data data) {
    return data;
  }

  @Override
  public RoutingRulesAndUsersQuery.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper is made on each call, and it creates its child mappers as fields, so each
   * call gets a fresh mapper tree.
   */
  @Override
  public ResponseFieldMapper<RoutingRulesAndUsersQuery.Data> responseFieldMapper() {
    return new RoutingRulesAndUsersQuery.Data.Mapper();
  }

  /**
   * Returns an empty Builder; nothing is checked until build() is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other three parse overloads end here, after turning a ByteString into a Buffer or filling
   * in ScalarTypeAdapters.DEFAULT. The parser receives this query as the operation whose Data it
   * builds, along with the adapters for the LegacyId, UUID and URL custom scalars.
   */
  @Override
  public Response<RoutingRulesAndUsersQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<RoutingRulesAndUsersQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Writes the bytes into an okio Buffer so the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<RoutingRulesAndUsersQuery.Data> parse(final BufferedSource source) throws IOException {
    // With no adapters given, custom scalars go through ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<RoutingRulesAndUsersQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, so the body carries the
   * full query text; the no-argument form below uses the same pair.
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
   * Lets the caller pick both flags; it is the only form that can leave the query document out of
   * the body.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the four inputs twice: once as typed fields that the marshaller writes, and once as a
   * name-to-value map for valueMap(). The constructor fills both copies together, and neither
   * changes afterwards.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * transient keeps the map out of default Java serialization. LinkedHashMap keeps the insertion
     * order websitesIds, groupId, first, after.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final List<Integer> websitesIds;

    public List<Integer> websitesIds() {
      return this.websitesIds;
    }

    private final UUID groupId;

    public UUID groupId() {
      return this.groupId;
    }

    private final Integer first;

    public Integer first() {
      return this.first;
    }

    private final String after;

    public String after() {
      return this.after;
    }


    /**
     * Package-private, so instances come only through the query constructor, which has already
     * checked websitesIds. All four keys are always put in the map, and a null groupId, first or
     * after becomes an entry with a null value.
     */
    Variables(List<Integer> websitesIds, UUID groupId, Integer first, String after) {
      this.websitesIds = websitesIds;
      this.valueMap.put("websitesIds", websitesIds);
      this.groupId = groupId;
      this.valueMap.put("groupId", groupId);
      this.first = first;
      this.valueMap.put("first", first);
      this.after = after;
      this.valueMap.put("after", after);
    }

    /**
     * A read-only view over the map, so callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes each variable under its query name. The websitesIds items go through the LEGACYID
     * custom scalar and groupId through the UUID scalar, while first and after are written as a
     * plain Int and String.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeList("websitesIds", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Iterates the very list handed to the constructor, which stores the reference, so
              // later changes a caller makes to that list show up in the request body.
              for (Integer $item : websitesIds) {
                listItemWriter.writeCustom(CustomType.LEGACYID, $item);
              }
            }
          });
          // groupId, first and after are optional in the query, so their values, null included,
          // are handed to the writer as they are.
          writer.writeCustom("groupId", CustomType.UUID, groupId);
          writer.writeInt("first", first);
          writer.writeString("after", after);
        }
      };
    }
  }

  /**
   * A mutable alternative to the constructor. Setters can be called in any order and more than
   * once, and the last value wins. Any field left unset stays null.
   */
  public static final class Builder {
    private List<Integer> websitesIds;
    private UUID groupId;
    private Integer first;
    private String after;

    Builder() {
    }

    public Builder websitesIds(List<Integer> websitesIds) {
      this.websitesIds = websitesIds;
      return this;
    }

    public Builder groupId(UUID groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder first(Integer first) {
      this.first = first;
      return this;
    }

    public Builder after(String after) {
      this.after = after;
      return this;
    }

    /**
     * Checks websitesIds here, before the query constructor checks it again, so an unset list
     * fails when build() is called; the other three may stay null.
     */
    public RoutingRulesAndUsersQuery build() {
    Utils.checkNotNull(websitesIds, "websitesIds == null");
      return new RoutingRulesAndUsersQuery(websitesIds, groupId, first, after);
    }
  }

  /**
   * Root of the response tree. Both top-level fields are marked nullable in $responseFields, and
   * the constructor keeps whatever it is given, so callers must check routingRules and
   * routingGroup for null.
   */
  public static class Data implements Operation.Data {
    /**
     * Index 0 is routingRules and index 1 is routingGroup, and the marshaller and Mapper both rely
     * on this order. Each argument map records that the field takes its argument from the query
     * variable of that name, not from a literal.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("routingRules", "routingRules", new UnmodifiableMapBuilder<String, Object>(1)
        .put("websitesIds", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "websitesIds").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("routingGroup", "routingGroup", new UnmodifiableMapBuilder<String, Object>(1)
        .put("groupId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "groupId").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Nullable: the constructor stores a null unchanged, because the field is declared optional.
     */
    final List<RoutingRule> routingRules;

    final RoutingGroup routingGroup;

    public Data(List<RoutingRule> routingRules, RoutingGroup routingGroup) {
      this.routingRules = routingRules;
      this.routingGroup = routingGroup;
    }

    public List<RoutingRule> routingRules() {
      return this.routingRules;
    }

    public RoutingGroup routingGroup() {
      return this.routingGroup;
    }

    /**
     * Writes the tree back through a ResponseWriter in $responseFields order, handing each nested
     * object to its own marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list element is cast to RoutingRule and written through that rule's own
          // marshaller, in list order.
          writer.writeList($responseFields[0], routingRules, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((RoutingRule) $item).marshaller());
              }
            }
          });
          // A null routingGroup is written as a null object instead of being dereferenced.
          writer.writeObject($responseFields[1], routingGroup != null ? routingGroup.marshaller() : null);
        }
      };
    }

    /**
     * Reads routingRules and then routingGroup. Its child mappers are made once per Data.Mapper
     * and shared by every list item it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final RoutingRule.Mapper routingRuleFieldMapper = new RoutingRule.Mapper();
      final RoutingGroup.Mapper routingGroupFieldMapper = new RoutingGroup.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each item is read as an object and mapped by the one routingRuleFieldMapper; for
        // example, a list of three rules yields three RoutingRule instances from that single
        // mapper.
        final List<RoutingRule> routingRules = reader.readList($responseFields[0], new ResponseReader.ListReader<RoutingRule>() {
          @Override
          public RoutingRule read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<RoutingRule>() {
              @Override
              public RoutingRule read(ResponseReader reader) {
                return routingRuleFieldMapper.map(reader);
              }
            });
          }
        });
        // routingGroup is declared nullable, and the Data constructor accepts a null for it.
        final RoutingGroup routingGroup = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<RoutingGroup>() {
          @Override
          public RoutingGroup read(ResponseReader reader) {
            return routingGroupFieldMapper.map(reader);
          }
        });
        return new Data(routingRules, routingGroup);
      }
    }
  }

  /**
   * One routing rule, made of __typename, a UUID id and a name. The constructor rejects a null for
   * any of the three, so a rule missing its name fails mapping instead of producing a partial
   * object.
   */
  public static class RoutingRule {
    /**
     * id is declared as the UUID custom scalar, not LegacyId, so it is converted by whichever
     * adapter the ScalarTypeAdapters given to parse hold for CustomType.UUID.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final UUID id;

    final String name;

    public RoutingRule(String __typename, UUID id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public UUID id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    /**
     * Writes __typename, id and name in table order; id is written back through the UUID custom
     * scalar, the same way it was read.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    /**
     * Holds no state. It reads the three fields by index and leaves the null checks to the
     * constructor call at the end.
     */
    public static final class Mapper implements ResponseFieldMapper<RoutingRule> {
      @Override
      public RoutingRule map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast requires the adapter registered for CustomType.UUID to return a java.util.UUID.
        final UUID id = (UUID) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new RoutingRule(__typename, id, name);
      }
    }
  }

  /**
   * Wraps the group's paged users connection. __typename is required, while users may be null.
   */
  public static class RoutingGroup {
    /**
     * users takes its first and after arguments from the query variables of the same names, so the
     * paging values given to the Builder or constructor reach this nested field rather than the
     * top level.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("users", "users", new UnmodifiableMapBuilder<String, Object>(2)
        .put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "first").build())
        .put("after", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "after").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Users users;

    public RoutingGroup(String __typename, Users users) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.users = users;
    }

    public String __typename() {
      return this.__typename;
    }

    public Users users() {
      return this.users;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null users is written as null instead of calling marshaller() on it.
          writer.writeObject($responseFields[1], users != null ? users.marshaller() : null);
        }
      };
    }

    /**
     * Reads __typename and then users, passing the nested object to one Users.Mapper that is kept
     * for the life of this mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<RoutingGroup> {
      final Users.Mapper usersFieldMapper = new Users.Mapper();

      @Override
      public RoutingGroup map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Users users = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Users>() {
          @Override
          public Users read(ResponseReader reader) {
            return usersFieldMapper.map(reader);
          }
        });
        return new RoutingGroup(__typename, users);
      }
    }
  }

  /**
   * One page of the group's users. edges may be null, but pageInfo is required, and the
   * constructor rejects a null for it.
   */
  public static class Users {
    /**
     * edges is marked nullable (true) and pageInfo is not (false), matching the constructor
     * checks.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("pageInfo", "pageInfo", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * May be null; the marshaller hands it to writeList unchanged.
     */
    final List<Edge> edges;

    final PageInfo pageInfo;

    public Users(String __typename, List<Edge> edges, PageInfo pageInfo) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.edges = edges;
      this.pageInfo = Utils.checkNotNull(pageInfo, "pageInfo == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Edge> edges() {
      return this.edges;
    }

    public PageInfo pageInfo() {
      return this.pageInfo;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast to Edge and written through its own marshaller, in list order.
          writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((Edge) $item).marshaller());
              }
            }
          });
          writer.writeObject($responseFields[2], pageInfo != null ? pageInfo.marshaller() : null);
        }
      };
    }

    /**
     * Maps the edges one by one with a shared Edge.Mapper, then reads pageInfo. If the response
     * lacks pageInfo, the Users constructor rejects it, so the whole page fails rather than coming
     * back without paging data.
     */
    public static final class Mapper implements ResponseFieldMapper<Users> {
      final Edge.Mapper edgeFieldMapper = new Edge.Mapper();
      final PageInfo.Mapper pageInfoFieldMapper = new PageInfo.Mapper();

      @Override
      public Users map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Edge> edges = reader.readList($responseFields[1], new ResponseReader.ListReader<Edge>() {
          @Override
          public Edge read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Edge>() {
              @Override
              public Edge read(ResponseReader reader) {
                return edgeFieldMapper.map(reader);
              }
            });
          }
        });
        final PageInfo pageInfo = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<PageInfo>() {
          @Override
          public PageInfo read(ResponseReader reader) {
            return pageInfoFieldMapper.map(reader);
          }
        });
        return new Users(__typename, edges, pageInfo);
      }
    }
  }

  /**
   * One entry of the users page: a required cursor string and a required Node. The constructor
   * rejects a null for all three fields.
   */
  public static class Edge {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("cursor", "cursor", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("node", "node", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A required string, of the same type as the query's after variable.
     */
    final String cursor;

    final Node node;

    public Edge(String __typename, String cursor, Node node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      this.node = Utils.checkNotNull(node, "node == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String cursor() {
      return this.cursor;
    }

    public Node node() {
      return this.node;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], cursor);
          writer.writeObject($responseFields[2], node != null ? node.marshaller() : null);
        }
      };
    }

    /**
     * Reads __typename, cursor and node in table order, and reuses its Node.Mapper field for every
     * edge it maps.
     */
    public static final class Mapper implements ResponseFieldMapper<Edge> {
      final Node.Mapper nodeFieldMapper = new Node.Mapper();

      @Override
      public Edge map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String cursor = reader.readString($responseFields[1]);
        final Node node = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Node>() {
          @Override
          public Node read(ResponseReader reader) {
            return nodeFieldMapper.map(reader);
          }
        });
        return new Edge(__typename, cursor, node);
      }
    }
  }

  /**
   * A user record. The required fields are __typename, id (a LegacyId held as Integer), lastName
   * and skills. pseudo, firstName, avatarUrl, presence and availability may be null. An empty
   * skills list is accepted; only a null one is rejected.
   */
  public static class Node {
    /**
     * Nine entries in a fixed order that the marshaller and Mapper both follow. Index 1 (id) and
     * index 5 (avatarUrl) are custom scalars, index 6 (skills) is a list, and indexes 7 and 8 are
     * nested objects. The nullable flags here match the constructor checks field for field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("pseudo", "pseudo", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lastName", "lastName", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("avatarUrl", "avatarUrl", null, true, CustomType.URL, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("skills", "skills", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("presence", "presence", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("availability", "availability", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * An Integer rather than a UUID, because node ids use the LegacyId scalar, the same scalar the
     * websitesIds variable is sent as.
     */
    final Integer id;

    final String pseudo;

    final String firstName;

    final String lastName;

    final URL avatarUrl;

    final List<Skill> skills;

    final Presence presence;

    final Availability availability;

    public Node(String __typename, Integer id, String pseudo, String firstName, String lastName, URL avatarUrl, List<Skill> skills, Presence presence, Availability availability) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.pseudo = pseudo;
      this.firstName = firstName;
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      this.avatarUrl = avatarUrl;
      this.skills = Utils.checkNotNull(skills, "skills == null");
      this.presence = presence;
      this.availability = availability;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer id() {
      return this.id;
    }

    public String pseudo() {
      return this.pseudo;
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

    public List<Skill> skills() {
      return this.skills;
    }

    public Presence presence() {
      return this.presence;
    }

    public Availability availability() {
      return this.availability;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // id is written back through the LEGACYID scalar and avatarUrl, at index 5, through the
          // URL scalar, mirroring how both were read.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], pseudo);
          writer.writeString($responseFields[3], firstName);
          writer.writeString($responseFields[4], lastName);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], avatarUrl);
          // Written without a null guard, because the constructor has already rejected a null
          // skills list.
          writer.writeList($responseFields[6], skills, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((Skill) $item).marshaller());
              }
            }
          });
          // presence and availability are optional, so each is written as null when absent.
          writer.writeObject($responseFields[7], presence != null ? presence.marshaller() : null);
          writer.writeObject($responseFields[8], availability != null ? availability.marshaller() : null);
        }
      };
    }

    /**
     * Keeps one mapper for each nested type (Skill, Presence and Availability) and reuses them for
     * every node. It reads the nine fields in table order and passes them to the constructor,
     * which enforces the required ones.
     */
    public static final class Mapper implements ResponseFieldMapper<Node> {
      final Skill.Mapper skillFieldMapper = new Skill.Mapper();
      final Presence.Mapper presenceFieldMapper = new Presence.Mapper();
      final Availability.Mapper availabilityFieldMapper = new Availability.Mapper();

      @Override
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast requires the adapter for CustomType.LEGACYID to produce an Integer; any other
        // type throws ClassCastException here.
        final Integer id = (Integer) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String pseudo = reader.readString($responseFields[2]);
        final String firstName = reader.readString($responseFields[3]);
        final String lastName = reader.readString($responseFields[4]);
        // avatarUrl comes through the URL scalar adapter and is cast to java.net.URL.
        final URL avatarUrl = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
        // Each skill is mapped by the shared skillFieldMapper; for example, a node whose skills
        // hold two entries yields a two-element List of Skill.
        final List<Skill> skills = reader.readList($responseFields[6], new ResponseReader.ListReader<Skill>() {
          @Override
          public Skill read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Skill>() {
              @Override
              public Skill read(ResponseReader reader) {
                return skillFieldMapper.map(reader);
              }
            });
          }
        });
        final Presence presence = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<Presence>() {
          @Override
          public Presence read(ResponseReader reader) {
            return presenceFieldMapper.map(reader);
          }
        });
        final Availability availability = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Availability>() {
          @Override
          public Availability read(ResponseReader reader) {
            return availabilityFieldMapper.map(reader);
          }
        });
        return new Node(__typename, id, pseudo, firstName, lastName, avatarUrl, skills, presence, availability);
      }
    }
  }

  /**
   * A named skill; the constructor requires both __typename and name.
   */
  public static class Skill {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    public Skill(String __typename, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
        }
      };
    }

    /**
     * Reads __typename and then name; a missing name makes the Skill constructor reject it.
     */
    public static final class Mapper implements ResponseFieldMapper<Skill> {
      @Override
      public Skill map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        return new Skill(__typename, name);
      }
    }
  }

  /**
   * A user's online flag. isOnline is a primitive boolean, so it cannot hold null, and the field
   * table marks it non-null to match.
   */
  public static class Presence {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isOnline", "isOnline", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isOnline;

    public Presence(String __typename, boolean isOnline) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isOnline = isOnline;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isOnline() {
      return this.isOnline;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isOnline);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Presence> {
      @Override
      public Presence map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean isOnline = reader.readBoolean($responseFields[1]);
        return new Presence(__typename, isOnline);
      }
    }
  }

  /**
   * Paging status of the users page; the only data is the required hasNextPage flag, held as a
   * primitive.
   */
  public static class PageInfo {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean hasNextPage;

    public PageInfo(String __typename, boolean hasNextPage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hasNextPage = hasNextPage;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean hasNextPage() {
      return this.hasNextPage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], hasNextPage);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<PageInfo> {
      @Override
      public PageInfo map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean hasNextPage = reader.readBoolean($responseFields[1]);
        return new PageInfo(__typename, hasNextPage);
      }
    }
  }

  /**
   * Per-channel availability of a user across chat, call, thirdParties and video. The object
   * itself is optional on Node, but once it is present, the constructor requires all four channel
   * objects.
   */
  public static class Availability {
    /**
     * Five entries: __typename, then the four channels in the order chat, call, thirdParties,
     * video. The marshaller and Mapper both follow that order by index.
     */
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
          writer.writeString($responseFields[0], __typename);
          // Each channel is written through its own marshaller, in the same order the Mapper reads
          // them.
          writer.writeObject($responseFields[1], chat != null ? chat.marshaller() : null);
          writer.writeObject($responseFields[2], call != null ? call.marshaller() : null);
          writer.writeObject($responseFields[3], thirdParties != null ? thirdParties.marshaller() : null);
          writer.writeObject($responseFields[4], video != null ? video.marshaller() : null);
        }
      };
    }

    /**
     * Keeps one mapper per channel type and reads the channels in table order. Because
     * Availability rejects a null channel, a response missing any one of the four fails the whole
     * Availability mapping.
     */
    public static final class Mapper implements ResponseFieldMapper<Availability> {
      final Chat.Mapper chatFieldMapper = new Chat.Mapper();
      final Call.Mapper callFieldMapper = new Call.Mapper();
      final ThirdParties.Mapper thirdPartiesFieldMapper = new ThirdParties.Mapper();
      final Video.Mapper videoFieldMapper = new Video.Mapper();

      @Override
      public Availability map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The four channel types are distinct classes, so mixing up the order of the constructor
        // arguments at the end is caught at compile time.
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
   * Chat channel state: two flags and a current conversation count, all primitives, with only
   * __typename null-checked. Call, ThirdParties and Video repeat this exact shape as separate
   * types, one for each channel selection in the query.
   */
  public static class Chat {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    final boolean isEnabled;

    /**
     * Stored as a primitive int, matching the non-null GraphQL Int declared at index 3.
     */
    final int currentConversationCount;

    public Chat(String __typename, boolean isAvailable, boolean isEnabled, int currentConversationCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
      this.isEnabled = isEnabled;
      this.currentConversationCount = currentConversationCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public boolean isEnabled() {
      return this.isEnabled;
    }

    public int currentConversationCount() {
      return this.currentConversationCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
          writer.writeBoolean($responseFields[2], isEnabled);
          writer.writeInt($responseFields[3], currentConversationCount);
        }
      };
    }

    /**
     * Reads the four fields in table order. The flags and the count are taken as primitives, and
     * the constructor checks only __typename.
     */
    public static final class Mapper implements ResponseFieldMapper<Chat> {
      @Override
      public Chat map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        final boolean isEnabled = reader.readBoolean($responseFields[2]);
        final int currentConversationCount = reader.readInt($responseFields[3]);
        return new Chat(__typename, isAvailable, isEnabled, currentConversationCount);
      }
    }
  }

  /**
   * Has the same four fields and the same read and write order as Chat, but is its own type for
   * the call selection. A change to one channel's fields has to be made in that class's table,
   * constructor, marshaller and Mapper.
   */
  public static class Call {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    final boolean isEnabled;

    final int currentConversationCount;

    public Call(String __typename, boolean isAvailable, boolean isEnabled, int currentConversationCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
      this.isEnabled = isEnabled;
      this.currentConversationCount = currentConversationCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public boolean isEnabled() {
      return this.isEnabled;
    }

    public int currentConversationCount() {
      return this.currentConversationCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
          writer.writeBoolean($responseFields[2], isEnabled);
          writer.writeInt($responseFields[3], currentConversationCount);
        }
      };
    }

    /**
     * Reads __typename, isAvailable, isEnabled and currentConversationCount by index, as the Chat
     * mapper does.
     */
    public static final class Mapper implements ResponseFieldMapper<Call> {
      @Override
      public Call map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        final boolean isEnabled = reader.readBoolean($responseFields[2]);
        final int currentConversationCount = reader.readInt($responseFields[3]);
        return new Call(__typename, isAvailable, isEnabled, currentConversationCount);
      }
    }
  }

  /**
   * Availability data for the thirdParties selection, with the same layout and index order as Chat
   * and Call.
   */
  public static class ThirdParties {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    final boolean isEnabled;

    final int currentConversationCount;

    public ThirdParties(String __typename, boolean isAvailable, boolean isEnabled, int currentConversationCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
      this.isEnabled = isEnabled;
      this.currentConversationCount = currentConversationCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public boolean isEnabled() {
      return this.isEnabled;
    }

    public int currentConversationCount() {
      return this.currentConversationCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
          writer.writeBoolean($responseFields[2], isEnabled);
          writer.writeInt($responseFields[3], currentConversationCount);
        }
      };
    }

    /**
     * Reads the four fields in table order and builds a ThirdParties; only __typename is
     * null-checked.
     */
    public static final class Mapper implements ResponseFieldMapper<ThirdParties> {
      @Override
      public ThirdParties map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        final boolean isEnabled = reader.readBoolean($responseFields[2]);
        final int currentConversationCount = reader.readInt($responseFields[3]);
        return new ThirdParties(__typename, isAvailable, isEnabled, currentConversationCount);
      }
    }
  }

  /**
   * Availability data for the video selection, the last of the four channel types, laid out like
   * the others.
   */
  public static class Video {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isAvailable;

    final boolean isEnabled;

    final int currentConversationCount;

    public Video(String __typename, boolean isAvailable, boolean isEnabled, int currentConversationCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isAvailable = isAvailable;
      this.isEnabled = isEnabled;
      this.currentConversationCount = currentConversationCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean isAvailable() {
      return this.isAvailable;
    }

    public boolean isEnabled() {
      return this.isEnabled;
    }

    public int currentConversationCount() {
      return this.currentConversationCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isAvailable);
          writer.writeBoolean($responseFields[2], isEnabled);
          writer.writeInt($responseFields[3], currentConversationCount);
        }
      };
    }

    /**
     * Reads the four fields by index; the resulting Video fills the last constructor argument of
     * Availability.
     */
    public static final class Mapper implements ResponseFieldMapper<Video> {
      @Override
      public Video map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean isAvailable = reader.readBoolean($responseFields[1]);
        final boolean isEnabled = reader.readBoolean($responseFields[2]);
        final int currentConversationCount = reader.readInt($responseFields[3]);
        return new Video(__typename, isAvailable, isEnabled, currentConversationCount);
      }
    }
  }
}
