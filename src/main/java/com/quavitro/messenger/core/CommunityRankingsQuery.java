// Apollo 2 operation class for the CommunityRankings query, written in the style of the generated
// ones beside it (ProfileQuery, UserSatisfactionQuery): the leaderboard's weekly rankings of a
// mission, newest first, paged with `after`.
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
import com.quavitro.messenger.core.type.LevelStatus;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Implements Apollo's Query contract. The constructor fixes the variables, and composeRequestBody
 * sends them with QUERY_DOCUMENT. parse maps the reply from Data.Mapper down through
 * CommunityRankings, Edge, Node and Contestant to one of the two User variants.
 */
public final class CommunityRankingsQuery implements Query<CommunityRankingsQuery.Data, CommunityRankingsQuery.Data, CommunityRankingsQuery.Variables> {
  public static final String OPERATION_ID = "c0a1b5e4d1f2a3b4c5d6e7f8091a2b3c4d5e6f708192a3b4c5d6e7f8091a2b3c";

  /**
   * The inline fragment on Expert is the only conditional part of the selection. User.Mapper
   * matches it at read time through a type condition, and communityScore is the only field it
   * adds.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CommunityRankings($missionId: ID!, $after: String) {\n"
        + "  communityRankings(missionId: $missionId, after: $after) {\n"
        + "    __typename\n"
        + "    pageInfo {\n"
        + "      __typename\n"
        + "      hasNextPage\n"
        + "      endCursor\n"
        + "    }\n"
        + "    edges {\n"
        + "      __typename\n"
        + "      node {\n"
        + "        __typename\n"
        + "        startAt\n"
        + "        endAt\n"
        + "        contestants {\n"
        + "          __typename\n"
        + "          position\n"
        + "          conversationCount\n"
        + "          customerSatisfactionRelevantCount\n"
        + "          rewardCount\n"
        + "          totalScore\n"
        + "          user {\n"
        + "            __typename\n"
        + "            id\n"
        + "            firstName\n"
        + "            lastName\n"
        + "            pseudo\n"
        + "            avatarUrl\n"
        + "            ... on Expert {\n"
        + "              communityScore {\n"
        + "                __typename\n"
        + "                level {\n"
        + "                  __typename\n"
        + "                  id\n"
        + "                  status\n"
        + "                }\n"
        + "              }\n"
        + "            }\n"
        + "          }\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * A single anonymous instance, returned by name(). Its string matches the operation name in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommunityRankings";
    }
  };

  /**
   * Fixed in the constructor and returned unchanged by variables().
   */
  private final CommunityRankingsQuery.Variables variables;

  /**
   * after is an Input and must not be null itself. Pass Input.absent() to leave the variable out,
   * or an Input holding a value to send one.
   */
  public CommunityRankingsQuery(String missionId, Input<String> after) {
    Utils.checkNotNull(missionId, "missionId == null");
    Utils.checkNotNull(after, "after == null");
    variables = new Variables(missionId, after);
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
  public CommunityRankingsQuery.Data wrapData(CommunityRankingsQuery.Data data) {
    // Data is both the raw and the wrapped type, so the parsed object passes straight through.
    return data;
  }

  @Override
  public CommunityRankingsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CommunityRankingsQuery.Data> responseFieldMapper() {
    return new CommunityRankingsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommunityRankingsQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Apollo's parser reads the JSON, collects errors and calls responseFieldMapper() to build
    // Data.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommunityRankingsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer and reuses the BufferedSource overload.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CommunityRankingsQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CommunityRankingsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The flags false and true mean no automatic persisted-query form, and the full document text
    // is included in the body.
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
     * Insertion-ordered, so missionId comes before after. Because the field is transient, Java
     * serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String missionId;

    private final Input<String> after;

    /**
     * missionId is always recorded, but after enters the map only when defined. Example: with
     * Input.absent(), valueMap() holds just missionId. With Input.fromNullable(null), it holds
     * missionId plus an after entry whose value is null.
     */
    Variables(String missionId, Input<String> after) {
      this.missionId = missionId;
      this.after = after;
      this.valueMap.put("missionId", missionId);
      if (after.defined) {
        this.valueMap.put("after", after.value);
      }
    }

    public String missionId() {
      return this.missionId;
    }

    public Input<String> after() {
      return this.after;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the live map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // missionId is held as a String but goes out through the adapter for the ID custom
          // scalar.
          writer.writeCustom("missionId", CustomType.ID, missionId);
          // Follows the same rule as valueMap(). An absent after is left out of the request, and a
          // defined one is written, possibly as null.
          if (after.defined) {
            writer.writeString("after", after.value);
          }
        }
      };
    }
  }

  public static final class Builder {
    private String missionId;

    /**
     * Starts absent, so a Builder that never calls after(...) sends no after variable at all.
     */
    private Input<String> after = Input.absent();

    Builder() {
    }

    public Builder missionId(String missionId) {
      this.missionId = missionId;
      return this;
    }

    public Builder after(String after) {
      // fromNullable marks the input as defined even for null. So after(null) sends an explicit
      // null rather than leaving the variable out.
      this.after = Input.fromNullable(after);
      return this;
    }

    /**
     * Only missionId is checked here. The after field already holds at least Input.absent(), so
     * the constructor's check on it always passes.
     */
    public CommunityRankingsQuery build() {
      Utils.checkNotNull(missionId, "missionId == null");
      return new CommunityRankingsQuery(missionId, after);
    }
  }

  /**
   * Builds the argument descriptor with kind Variable and the given variable name. This tells
   * Apollo that an argument takes its value from the named operation variable rather than from a
   * literal.
   */
  private static Map<String, Object> variable(String name) {
    return new UnmodifiableMapBuilder<String, Object>(2)
      .put("kind", "Variable")
      .put("variableName", name)
    .build();
  }

  public static class Data implements Operation.Data {
    /**
     * communityRankings is nullable and takes both of its arguments from variables. The after
     * argument is described here even when valueMap() holds no after entry.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("communityRankings", "communityRankings", new UnmodifiableMapBuilder<String, Object>(2)
        .put("missionId", variable("missionId"))
        .put("after", variable("after"))
      .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * May be null, because the field is nullable in $responseFields.
     */
    final CommunityRankings communityRankings;

    public Data(CommunityRankings communityRankings) {
      this.communityRankings = communityRankings;
    }

    public CommunityRankings communityRankings() {
      return this.communityRankings;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes an explicit null when the reply carried no rankings object.
          writer.writeObject($responseFields[0], communityRankings != null ? communityRankings.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every map call. This works because each nested
       * mapper's only fields are other mappers, so none of them keeps state between reads.
       */
      final CommunityRankings.Mapper communityRankingsFieldMapper = new CommunityRankings.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The inner reader runs only when the field holds an object. Otherwise communityRankings
        // stays null.
        final CommunityRankings communityRankings = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CommunityRankings>() {
          @Override
          public CommunityRankings read(ResponseReader reader) {
            return communityRankingsFieldMapper.map(reader);
          }
        });
        return new Data(communityRankings);
      }
    }
  }

  /**
   * One page of the connection: paging info plus the ranking edges in server order.
   */
  public static class CommunityRankings {
    /**
     * pageInfo is required and edges is nullable. Indices 0 to 2 tie these entries to the
     * marshaller and the Mapper, so reorder all three together.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("pageInfo", "pageInfo", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final PageInfo pageInfo;

    final List<Edge> edges;

    public CommunityRankings(String __typename, PageInfo pageInfo, List<Edge> edges) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // pageInfo must be present, so a reply without it fails here instead of producing a page
      // with no paging info.
      this.pageInfo = Utils.checkNotNull(pageInfo, "pageInfo == null");
      // Not checked, so a null edges list is kept as null.
      this.edges = edges;
    }

    public String __typename() {
      return this.__typename;
    }

    public PageInfo pageInfo() {
      return this.pageInfo;
    }

    public List<Edge> edges() {
      return this.edges;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // pageInfo is dereferenced directly, which relies on the constructor having rejected
          // null.
          writer.writeObject($responseFields[1], pageInfo.marshaller());
          writer.writeList($responseFields[2], edges, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                // Each Edge writes itself as an object, in list order.
                listItemWriter.writeObject(((Edge) item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityRankings> {
      /**
       * Both nested mappers are shared by every edge read through this instance.
       */
      final PageInfo.Mapper pageInfoFieldMapper = new PageInfo.Mapper();

      final Edge.Mapper edgeFieldMapper = new Edge.Mapper();

      @Override
      public CommunityRankings map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final PageInfo pageInfo = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<PageInfo>() {
          @Override
          public PageInfo read(ResponseReader reader) {
            return pageInfoFieldMapper.map(reader);
          }
        });
        // Each list item is read as an object and mapped through the shared Edge.Mapper. The
        // resulting list keeps the order the server sent.
        final List<Edge> edges = reader.readList($responseFields[2], new ResponseReader.ListReader<Edge>() {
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
        return new CommunityRankings(__typename, pageInfo, edges);
      }
    }
  }

  /**
   * The connection's paging state, read from pageInfo.
   */
  public static class PageInfo {
    /**
     * endCursor is the only nullable entry. hasNextPage is declared non-null and is stored as a
     * primitive boolean.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("endCursor", "endCursor", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    /**
     * When this is true, the next request can pass endCursor through Builder.after to continue
     * from the end of this page.
     */
    final boolean hasNextPage;

    final String endCursor;

    public PageInfo(String __typename, boolean hasNextPage, String endCursor) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hasNextPage = hasNextPage;
      // Kept exactly as returned, including null.
      this.endCursor = endCursor;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean hasNextPage() {
      return this.hasNextPage;
    }

    public String endCursor() {
      return this.endCursor;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], hasNextPage);
          writer.writeString($responseFields[2], endCursor);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<PageInfo> {
      @Override
      public PageInfo map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean hasNextPage = reader.readBoolean($responseFields[1]);
        final String endCursor = reader.readString($responseFields[2]);
        return new PageInfo(__typename, hasNextPage, endCursor);
      }
    }
  }

  /**
   * A single connection edge wrapping one ranking period.
   */
  public static class Edge {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("node", "node", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Node node;

    public Edge(String __typename, Node node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A null node fails here, so every Edge in a parsed list carries a Node.
      this.node = Utils.checkNotNull(node, "node == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Node node() {
      return this.node;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], node.marshaller());
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Edge> {
      /**
       * Reused for every edge this mapper reads.
       */
      final Node.Mapper nodeFieldMapper = new Node.Mapper();

      @Override
      public Edge map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Node node = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Node>() {
          @Override
          public Node read(ResponseReader reader) {
            return nodeFieldMapper.map(reader);
          }
        });
        return new Edge(__typename, node);
      }
    }
  }

  /**
   * One ranking period, from startAt to endAt, with its contestants.
   */
  public static class Node {
    /**
     * startAt, endAt and contestants are all required. The two DATETIME entries are cast to
     * CustomTypeField wherever they are read or written.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("startAt", "startAt", null, false, CustomType.DATETIME, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("endAt", "endAt", null, false, CustomType.DATETIME, Collections.<Condition>emptyList()),
      ResponseField.forList("contestants", "contestants", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Date startAt;

    final Date endAt;

    final List<Contestant> contestants;

    public Node(String __typename, Date startAt, Date endAt, List<Contestant> contestants) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.startAt = Utils.checkNotNull(startAt, "startAt == null");
      this.endAt = Utils.checkNotNull(endAt, "endAt == null");
      // contestants may be empty but must not be null.
      this.contestants = Utils.checkNotNull(contestants, "contestants == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Date startAt() {
      return this.startAt;
    }

    public Date endAt() {
      return this.endAt;
    }

    public List<Contestant> contestants() {
      return this.contestants;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The DATETIME adapter converts each Date back to its wire form.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], startAt);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], endAt);
          writer.writeList($responseFields[3], contestants, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Contestant) item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      final Contestant.Mapper contestantFieldMapper = new Contestant.Mapper();

      @Override
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType is generic, so the adapter's result is assigned to Date without a written
        // cast. An adapter that produced another type would fail at this assignment.
        final Date startAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Date endAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        // Contestants are read in server order through the shared Contestant.Mapper, one object
        // per list item.
        final List<Contestant> contestants = reader.readList($responseFields[3], new ResponseReader.ListReader<Contestant>() {
          @Override
          public Contestant read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Contestant>() {
              @Override
              public Contestant read(ResponseReader reader) {
                return contestantFieldMapper.map(reader);
              }
            });
          }
        });
        return new Node(__typename, startAt, endAt, contestants);
      }
    }
  }

  /**
   * One entry in a period's ranking, with its counters and an optional user.
   */
  public static class Contestant {
    /**
     * Only user is nullable. The five counters are declared as required ints, at indices 1 to 5.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("position", "position", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("conversationCount", "conversationCount", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("customerSatisfactionRelevantCount", "customerSatisfactionRelevantCount", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("rewardCount", "rewardCount", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("totalScore", "totalScore", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final int position;

    final int conversationCount;

    final int customerSatisfactionRelevantCount;

    final int rewardCount;

    final int totalScore;

    final User user;

    public Contestant(String __typename, int position, int conversationCount,
        int customerSatisfactionRelevantCount, int rewardCount, int totalScore, User user) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.position = position;
      this.conversationCount = conversationCount;
      this.customerSatisfactionRelevantCount = customerSatisfactionRelevantCount;
      this.rewardCount = rewardCount;
      this.totalScore = totalScore;
      // Left unchecked, so a contestant may have no user.
      this.user = user;
    }

    public String __typename() {
      return this.__typename;
    }

    public int position() {
      return this.position;
    }

    public int conversationCount() {
      return this.conversationCount;
    }

    public int customerSatisfactionRelevantCount() {
      return this.customerSatisfactionRelevantCount;
    }

    public int rewardCount() {
      return this.rewardCount;
    }

    public int totalScore() {
      return this.totalScore;
    }

    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], position);
          writer.writeInt($responseFields[2], conversationCount);
          writer.writeInt($responseFields[3], customerSatisfactionRelevantCount);
          writer.writeInt($responseFields[4], rewardCount);
          writer.writeInt($responseFields[5], totalScore);
          // A contestant without a user is written as an explicit null.
          writer.writeObject($responseFields[6], user != null ? user.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Contestant> {
      /**
       * This is User.Mapper, which decides between AsExpert and AsUser for each contestant.
       */
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public Contestant map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int position = reader.readInt($responseFields[1]);
        final int conversationCount = reader.readInt($responseFields[2]);
        final int customerSatisfactionRelevantCount = reader.readInt($responseFields[3]);
        final int rewardCount = reader.readInt($responseFields[4]);
        final int totalScore = reader.readInt($responseFields[5]);
        // The inner reader runs only when the user field holds an object, so a null user stays
        // null.
        final User user = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        return new Contestant(__typename, position, conversationCount, customerSatisfactionRelevantCount, rewardCount, totalScore, user);
      }
    }
  }

  /**
   * Shared by AsUser and AsExpert. Indices 0 to 5 are the fields every user has, and index 6,
   * communityScore, is written and read only by AsExpert. The order follows the user selection in
   * QUERY_DOCUMENT.
   */
  static final ResponseField[] $userFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<Condition>emptyList()),
    ResponseField.forString("firstName", "firstName", null, true, Collections.<Condition>emptyList()),
    ResponseField.forString("lastName", "lastName", null, false, Collections.<Condition>emptyList()),
    ResponseField.forString("pseudo", "pseudo", null, true, Collections.<Condition>emptyList()),
    ResponseField.forCustomType("avatarUrl", "avatarUrl", null, true, CustomType.URL, Collections.<Condition>emptyList()),
    ResponseField.forObject("communityScore", "communityScore", null, true, Collections.<Condition>emptyList())
  };

  /**
   * The plain user view, and also the base class of AsExpert. Its fields are package-private, so
   * AsExpert.Mapper can copy them.
   */
  public static class AsUser implements User {
    final String __typename;

    final Integer id;

    final String firstName;

    final String lastName;

    final String pseudo;

    final URL avatarUrl;

    public AsUser(String __typename, Integer id, String firstName, String lastName, String pseudo,
        URL avatarUrl) {
      // id and lastName are required, while firstName, pseudo and avatarUrl may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.firstName = firstName;
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      this.pseudo = pseudo;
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

    public String pseudo() {
      return this.pseudo;
    }

    public URL avatarUrl() {
      return this.avatarUrl;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($userFields[0], __typename);
          // id is written back through the LEGACYID adapter, and avatarUrl below through the URL
          // adapter.
          writer.writeCustom((ResponseField.CustomTypeField) $userFields[1], id);
          writer.writeString($userFields[2], firstName);
          writer.writeString($userFields[3], lastName);
          writer.writeString($userFields[4], pseudo);
          writer.writeCustom((ResponseField.CustomTypeField) $userFields[5], avatarUrl);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<AsUser> {
      @Override
      public AsUser map(ResponseReader reader) {
        // Arguments are read in $userFields order, 0 to 5. The explicit type witnesses fix the
        // custom-scalar results to Integer and URL.
        return new AsUser(reader.readString($userFields[0]),
            reader.<Integer>readCustomType((ResponseField.CustomTypeField) $userFields[1]),
            reader.readString($userFields[2]), reader.readString($userFields[3]),
            reader.readString($userFields[4]),
            reader.<URL>readCustomType((ResponseField.CustomTypeField) $userFields[5]));
      }
    }
  }

  /**
   * Adds communityScore on top of the user fields. User.Mapper returns this type when the user's
   * type is Expert.
   */
  public static class AsExpert extends AsUser {
    final CommunityScore communityScore;

    public AsExpert(String __typename, Integer id, String firstName, String lastName, String pseudo,
        URL avatarUrl, CommunityScore communityScore) {
      super(__typename, id, firstName, lastName, pseudo, avatarUrl);
      // May be null, because communityScore is nullable at index 6.
      this.communityScore = communityScore;
    }

    public CommunityScore communityScore() {
      return this.communityScore;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      // The base marshaller is captured first. The returned marshaller then writes fields 0 to 5
      // through it before appending communityScore at index 6.
      final ResponseFieldMarshaller userMarshaller = super.marshaller();
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          userMarshaller.marshal(writer);
          writer.writeObject($userFields[6], communityScore != null ? communityScore.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<AsExpert> {
      final AsUser.Mapper asUserFieldMapper = new AsUser.Mapper();

      final CommunityScore.Mapper communityScoreFieldMapper = new CommunityScore.Mapper();

      @Override
      public AsExpert map(ResponseReader reader) {
        // Reads the shared user fields first, then communityScore. It then rebuilds an AsExpert
        // from the AsUser's fields, because an existing AsUser object cannot change its class.
        final AsUser user = asUserFieldMapper.map(reader);
        final CommunityScore communityScore = reader.readObject($userFields[6], new ResponseReader.ObjectReader<CommunityScore>() {
          @Override
          public CommunityScore read(ResponseReader reader) {
            return communityScoreFieldMapper.map(reader);
          }
        });
        return new AsExpert(user.__typename, user.id, user.firstName, user.lastName, user.pseudo, user.avatarUrl, communityScore);
      }
    }
  }

  /**
   * An expert's community score, of which only the level is read.
   */
  public static class CommunityScore {
    /**
     * Both entries are required, at indices 0 and 1.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("level", "level", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Level level;

    public CommunityScore(String __typename, Level level) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A score without a level fails here.
      this.level = Utils.checkNotNull(level, "level == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Level level() {
      return this.level;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], level.marshaller());
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityScore> {
      final Level.Mapper levelFieldMapper = new Level.Mapper();

      @Override
      public CommunityScore map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Level level = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Level>() {
          @Override
          public Level read(ResponseReader reader) {
            return levelFieldMapper.map(reader);
          }
        });
        return new CommunityScore(__typename, level);
      }
    }
  }

  /**
   * A level with its numeric id and status.
   */
  public static class Level {
    /**
     * status is declared as a plain string field. The Mapper converts it to LevelStatus, and the
     * marshaller writes it back via rawValue().
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final int id;

    final LevelStatus status;

    public Level(String __typename, int id, LevelStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public int id() {
      return this.id;
    }

    public LevelStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          // Writes the enum's raw string, which is the inverse of the safeValueOf conversion in
          // the Mapper.
          writer.writeString($responseFields[2], status.rawValue());
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Level> {
      @Override
      public Level map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final String statusStr = reader.readString($responseFields[2]);
        // safeValueOf turns the raw string into a LevelStatus. A missing string becomes null,
        // which the constructor then rejects.
        final LevelStatus status = statusStr != null ? LevelStatus.safeValueOf(statusStr) : null;
        return new Level(__typename, id, status);
      }
    }
  }

  /**
   * The common view of AsUser and AsExpert; the community score is only on AsExpert.
   */
  public interface User {
    String __typename();

    Integer id();

    String firstName();

    String lastName();

    String pseudo();

    URL avatarUrl();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<User> {
      /**
       * A single fragment entry whose type condition lists only Expert, matching the inline
       * fragment in the document.
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Expert"})))
      };

      /**
       * Both candidate mappers are created once and reused, so either branch can run for each user
       * without new mapper objects.
       */
      final AsExpert.Mapper asExpertFieldMapper = new AsExpert.Mapper();

      final AsUser.Mapper asUserFieldMapper = new AsUser.Mapper();

      @Override
      public User map(ResponseReader reader) {
        // readFragment runs the AsExpert reader only when the object's __typename meets the Expert
        // condition, and yields null otherwise.
        final AsExpert asExpert = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsExpert>() {
          @Override
          public AsExpert read(ResponseReader reader) {
            return asExpertFieldMapper.map(reader);
          }
        });
        // Example: a user whose __typename is Expert comes back as an AsExpert with its
        // communityScore. Any other typename falls through to the next line and is read as a plain
        // AsUser.
        if (asExpert != null) {
          return asExpert;
        }
        return asUserFieldMapper.map(reader);
      }
    }
  }
}
