/*
 * Fetches a project's tag settings and a page of its conversation tags in a single GraphQL read. A
 * query is built from a required projectId and an optional first, either directly or through
 * Builder, and Variables holds both values and writes them into the request that
 * composeRequestBody produces. parse hands the response to Data.Mapper, which passes reading down
 * through nested mappers: Project to TagSettings, and ConversationTags to Edge to Node to Project1
 * and Category. Each model class pairs a $responseFields array with a Mapper that reads those
 * fields by index and a marshaller that writes them back in the same index order, so every array's
 * order is shared by both directions.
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

public final class ConversationTagsQuery implements Query<ConversationTagsQuery.Data, ConversationTagsQuery.Data, ConversationTagsQuery.Variables> {
  /**
   * Minified once when the class loads and returned unchanged by queryDocument; the fields
   * selected here are the ones the $responseFields arrays below read, so a field added to only one
   * side would either never be read or be missing from the response.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query ConversationTags($projectId: LegacyId!, $first: Int) {\n"
        + "  project(projectId: $projectId) {\n"
        + "    __typename\n"
        + "    tagSettings {\n"
        + "      __typename\n"
        + "      userCanCreateTag\n"
        + "      userMustTag\n"
        + "    }\n"
        + "  }\n"
        + "  conversationTags(projectId: $projectId, first: $first) {\n"
        + "    __typename\n"
        + "    edges {\n"
        + "      __typename\n"
        + "      node {\n"
        + "        __typename\n"
        + "        id\n"
        + "        name\n"
        + "        project {\n"
        + "          __typename\n"
        + "          id\n"
        + "        }\n"
        + "        category {\n"
        + "          __typename\n"
        + "          id\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Supplies the fixed operation name through an anonymous subclass, so every instance shares this
   * one object.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ConversationTags";
    }
  };

  /**
   * The only per-instance state; it is set once in the constructor and handed out as is by
   * variables().
   */
  private final ConversationTagsQuery.Variables variables;

  /**
   * A null projectId is rejected before Variables is built, while a null first is accepted and
   * passed on.
   */
  public ConversationTagsQuery(Integer projectId, Integer first) {
    Utils.checkNotNull(projectId, "projectId == null");
    variables = new Variables(projectId, first);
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
  public ConversationTagsQuery.Data wrapData(ConversationTagsQuery.Data data) {
    // Data is both the raw and the wrapped type here, so wrapping returns the same object.
    return data;
  }

  @Override
  public ConversationTagsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ConversationTagsQuery.Data> responseFieldMapper() {
    // A new mapper is made on each call; it creates its nested mappers as fields and reuses them
    // for the whole response.
    return new ConversationTagsQuery.Data.Mapper();
  }

  /**
   * Offers a step-by-step alternative to the constructor; its build() applies the same projectId
   * check.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<ConversationTagsQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here, handing the source, this operation (for its response mapper)
    // and the scalar adapters to the library parser.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ConversationTagsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The ByteString is written into an okio Buffer so the BufferedSource overload can read it.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<ConversationTagsQuery.Data> parse(final BufferedSource source) throws IOException {
    // Uses the default adapters; callers that have registered adapters for custom scalars should
    // call the two-argument overload instead.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ConversationTagsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The two flags sit in the autoPersistQueries and withQueryDocument positions of the
    // three-argument overload, so this request is not auto-persisted and carries the full query
    // text.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Same as the overload above but with the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // The only overload that lets the caller choose both flags; the other two fix them at false
    // and true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Carries the two query arguments both as typed fields and as a name-to-value map.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Marked transient so Java serialization skips it; LinkedHashMap keeps insertion order, which
     * gives projectId first and then first.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer projectId;

    public Integer projectId() {
      return this.projectId;
    }

    private final Integer first;

    public Integer first() {
      return this.first;
    }


    /**
     * Package-private and reached here only through the ConversationTagsQuery constructor, which
     * has already checked projectId; both keys are always put, so the map holds two entries even
     * when first is null.
     */
    Variables(Integer projectId, Integer first) {
      this.projectId = projectId;
      this.valueMap.put("projectId", projectId);
      this.first = first;
      this.valueMap.put("first", first);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove entries through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // projectId goes through the LEGACYID custom type, so the scalar adapters decide its
          // JSON form, while first is written as a plain Int that may be null.
          writer.writeCustom("projectId", CustomType.LEGACYID, projectId);
          writer.writeInt("first", first);
        }
      };
    }
  }

  /**
   * Collects arguments in any order and checks nothing until build().
   */
  public static final class Builder {
    private Integer projectId;
    private Integer first;

    Builder() {
    }

    public Builder projectId(Integer projectId) {
      this.projectId = projectId;
      return this;
    }

    public Builder first(Integer first) {
      this.first = first;
      return this;
    }

    public ConversationTagsQuery build() {
    // A builder whose projectId was never set fails here with the message "projectId == null"; the
    // constructor repeats the same check.
    Utils.checkNotNull(projectId, "projectId == null");
      return new ConversationTagsQuery(projectId, first);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Both root fields bind their arguments to query variables by name, as kind "Variable" maps,
     * rather than to literal values; both are flagged optional, so either may come back null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("project", "project", new UnmodifiableMapBuilder<String, Object>(1)
        .put("projectId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "projectId").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("conversationTags", "conversationTags", new UnmodifiableMapBuilder<String, Object>(2)
        .put("projectId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "projectId").build())
        .put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "first").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no project.
     */
    final Project project;

    final ConversationTags conversationTags;

    public Data(Project project, ConversationTags conversationTags) {
      this.project = project;
      this.conversationTags = conversationTags;
    }

    public Project project() {
      return this.project;
    }

    public ConversationTags conversationTags() {
      return this.conversationTags;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each absent object is written as null instead of calling marshaller() on null.
          writer.writeObject($responseFields[0], project != null ? project.marshaller() : null);
          writer.writeObject($responseFields[1], conversationTags != null ? conversationTags.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every read.
       */
      final Project.Mapper projectFieldMapper = new Project.Mapper();
      final ConversationTags.Mapper conversationTagsFieldMapper = new ConversationTags.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // When the value is present, readObject passes a nested reader to the callback; otherwise
        // it yields null without calling it.
        final Project project = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Project>() {
          @Override
          public Project read(ResponseReader reader) {
            return projectFieldMapper.map(reader);
          }
        });
        // Fields are read in index order, the same order the marshaller writes them.
        final ConversationTags conversationTags = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<ConversationTags>() {
          @Override
          public ConversationTags read(ResponseReader reader) {
            return conversationTagsFieldMapper.map(reader);
          }
        });
        // Either argument may be null, which matches the optional flags on both root fields.
        return new Data(project, conversationTags);
      }
    }
  }

  /**
   * The root project selection, which carries only its type name and tag settings.
   */
  public static class Project {
    /**
     * __typename is non-optional and tagSettings optional, matching the constructor's checks.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tagSettings", "tagSettings", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final TagSettings tagSettings;

    public Project(String __typename, TagSettings tagSettings) {
      // A response lacking __typename fails at construction, while the mapper is still running.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tagSettings = tagSettings;
    }

    public String __typename() {
      return this.__typename;
    }

    public TagSettings tagSettings() {
      return this.tagSettings;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A missing tagSettings is written as null.
          writer.writeObject($responseFields[1], tagSettings != null ? tagSettings.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Project> {
      final TagSettings.Mapper tagSettingsFieldMapper = new TagSettings.Mapper();

      @Override
      public Project map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Null when the project has no tag settings, in which case the nested mapper is never
        // called.
        final TagSettings tagSettings = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<TagSettings>() {
          @Override
          public TagSettings read(ResponseReader reader) {
            return tagSettingsFieldMapper.map(reader);
          }
        });
        return new Project(__typename, tagSettings);
      }
    }
  }

  /**
   * Holds the two permission flags that the project returns for tagging.
   */
  public static class TagSettings {
    /**
     * Both booleans are flagged non-optional, which is why the fields below are primitives.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("userCanCreateTag", "userCanCreateTag", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("userMustTag", "userMustTag", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean userCanCreateTag;

    final boolean userMustTag;

    public TagSettings(String __typename, boolean userCanCreateTag, boolean userMustTag) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userCanCreateTag = userCanCreateTag;
      this.userMustTag = userMustTag;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean userCanCreateTag() {
      return this.userCanCreateTag;
    }

    public boolean userMustTag() {
      return this.userMustTag;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], userCanCreateTag);
          writer.writeBoolean($responseFields[2], userMustTag);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<TagSettings> {
      @Override
      public TagSettings map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readBoolean yields a Boolean that is unboxed into a primitive here, so a null value in
        // the response would throw NullPointerException.
        final boolean userCanCreateTag = reader.readBoolean($responseFields[1]);
        final boolean userMustTag = reader.readBoolean($responseFields[2]);
        return new TagSettings(__typename, userCanCreateTag, userMustTag);
      }
    }
  }

  /**
   * The connection-style wrapper around the tag list; only edges are selected, with no paging
   * info.
   */
  public static class ConversationTags {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Null when the response has no edges list.
     */
    final List<Edge> edges;

    public ConversationTags(String __typename, List<Edge> edges) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.edges = edges;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Edge> edges() {
      return this.edges;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // writeList receives the list itself; the ListWriter turns each raw item back into an
          // Edge and writes its marshaller output as one list element.
          writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The ListWriter signature takes a raw List, so the cast is needed, and any item
              // that is not an Edge would throw ClassCastException.
              for (Object $item : items) {
                listItemWriter.writeObject(((Edge) $item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<ConversationTags> {
      final Edge.Mapper edgeFieldMapper = new Edge.Mapper();

      @Override
      public ConversationTags map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls this ListReader once per element, and each element is read as an object
        // through the shared edgeFieldMapper.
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
        return new ConversationTags(__typename, edges);
      }
    }
  }

  /**
   * One list entry that wraps a single tag node.
   */
  public static class Edge {
    /**
     * node is flagged non-optional, and the constructor enforces that.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("node", "node", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Node node;

    public Edge(String __typename, Node node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // An edge without a node is rejected here, so every Edge built through this class has a
      // node.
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
          writer.writeObject($responseFields[1], node != null ? node.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Edge> {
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
   * A single conversation tag: its id, its name, and the ids of its owning project and category.
   */
  public static class Node {
    /**
     * id uses the LEGACYID custom type, name is required, and project and category are optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("project", "project", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("category", "category", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Holds the LEGACYID value, which the mapper casts to Integer.
     */
    final Integer id;

    final String name;

    final Project1 project;

    final Category category;

    public Node(String __typename, Integer id, String name, Project1 project, Category category) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.project = project;
      this.category = category;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public Project1 project() {
      return this.project;
    }

    public Category category() {
      return this.category;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast to CustomTypeField holds because index 1 is built with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeObject($responseFields[3], project != null ? project.marshaller() : null);
          writer.writeObject($responseFields[4], category != null ? category.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      final Project1.Mapper project1FieldMapper = new Project1.Mapper();
      final Category.Mapper categoryFieldMapper = new Category.Mapper();

      @Override
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType returns whatever the LEGACYID adapter produced; if that is not an
        // Integer, this cast throws ClassCastException.
        final Integer id = (Integer) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final Project1 project = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Project1>() {
          @Override
          public Project1 read(ResponseReader reader) {
            return project1FieldMapper.map(reader);
          }
        });
        final Category category = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Category>() {
          @Override
          public Category read(ResponseReader reader) {
            return categoryFieldMapper.map(reader);
          }
        });
        // The constructor rejects a null __typename, id or name, so a tag missing any of them
        // fails the whole read.
        return new Node(__typename, id, name, project, category);
      }
    }
  }

  /**
   * The project as nested under a tag, with only its type name and id; it is separate from the
   * root Project, which carries tag settings instead.
   */
  public static class Project1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Integer id;

    public Project1(String __typename, Integer id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A nested project without an id fails here.
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Project1> {
      @Override
      public Project1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Uses the same cast as Node's id, so the LEGACYID adapter must yield an Integer here as
        // well.
        final Integer id = (Integer) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Project1(__typename, id);
      }
    }
  }

  /**
   * The category a tag belongs to, of which only the id is selected.
   */
  public static class Category {
    /**
     * This id is a plain Int rather than LegacyId, so it is read with readInt, stored as a
     * primitive, and bypasses the custom scalar adapters.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    public Category(String __typename, int id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
    }

    public String __typename() {
      return this.__typename;
    }

    public int id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Category> {
      @Override
      public Category map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt yields an Integer that is unboxed here, so a null id in the response would throw
        // NullPointerException.
        final int id = reader.readInt($responseFields[1]);
        return new Category(__typename, id);
      }
    }
  }
}
