/*
 * Builds one GraphQL query that fetches three tag permission flags for a single project id, and
 * turns the server's JSON answer into typed, immutable objects. The outer class holds the minified
 * query text and the one variable. parse hands the response stream to
 * SimpleOperationResponseParser, which drives Data.Mapper, which calls Project.Mapper, which calls
 * TagSettings.Mapper to build the nested result. Each nested class keeps a static $responseFields
 * table that its Mapper reads from and its marshaller writes to by the same index, so the two stay
 * in step.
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
 * Data serves as both the raw and the wrapped result type, which is why wrapData returns its
 * argument unchanged.
 */
public final class ConversationTagsSettingsQuery implements Query<ConversationTagsSettingsQuery.Data, ConversationTagsSettingsQuery.Data, ConversationTagsSettingsQuery.Variables> {
  /**
   * Minified once when the class loads. The selection set must match the $responseFields tables
   * below field for field, because the mappers read only what those tables name.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query ConversationTagsSettings($projectId: LegacyId!) {\n"
        + "  project(projectId: $projectId) {\n"
        + "    __typename\n"
        + "    tagSettings {\n"
        + "      __typename\n"
        + "      userCanTag\n"
        + "      userCanCreateTag\n"
        + "      userMustTag\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ConversationTagsSettings";
    }
  };

  private final ConversationTagsSettingsQuery.Variables variables;

  /**
   * A null project id is rejected before the variables are built, so every instance carries a
   * value for the required LegacyId! argument.
   */
  public ConversationTagsSettingsQuery(Integer projectId) {
    Utils.checkNotNull(projectId, "projectId == null");
    variables = new Variables(projectId);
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
  public ConversationTagsSettingsQuery.Data wrapData(ConversationTagsSettingsQuery.Data data) {
    return data;
  }

  @Override
  public ConversationTagsSettingsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ConversationTagsSettingsQuery.Data> responseFieldMapper() {
    return new ConversationTagsSettingsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every other parse overload ends here. The source and this operation go to
   * SimpleOperationResponseParser, which reads the data through responseFieldMapper and returns it
   * inside a Response.
   */
  @Override
  public Response<ConversationTagsSettingsQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ConversationTagsSettingsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so the ByteString form can reuse the BufferedSource path
    // above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<ConversationTagsSettingsQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ConversationTagsSettingsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false and true means no automatic persisted-query request and the full query
    // document in the body; the three-argument overload lets callers choose both.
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
     * Filled once in the constructor, in insertion order. valueMap hands out only an unmodifiable
     * view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Integer projectId;

    public Integer projectId() {
      return this.projectId;
    }


    Variables(Integer projectId) {
      this.projectId = projectId;
      this.valueMap.put("projectId", projectId);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The id goes through the LEGACYID custom scalar, so its wire form is decided by
          // whatever adapter is registered for that type, not by plain integer encoding.
          writer.writeCustom("projectId", CustomType.LEGACYID, projectId);
        }
      };
    }
  }

  public static final class Builder {
    private Integer projectId;

    Builder() {
    }

    public Builder projectId(Integer projectId) {
      this.projectId = projectId;
      return this;
    }

    public ConversationTagsSettingsQuery build() {
    // Repeats the constructor's check, so a builder used without projectId fails here with the
    // same message.
    Utils.checkNotNull(projectId, "projectId == null");
      return new ConversationTagsSettingsQuery(projectId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The project field's single argument is a reference to the projectId variable, not a literal.
     * The field is nullable, so a response without a project gives a Data whose project is null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("project", "project", new UnmodifiableMapBuilder<String, Object>(1)
        .put("projectId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "projectId").build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final Project project;

    public Data(Project project) {
      this.project = project;
    }

    public Project project() {
      return this.project;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null project has no nested marshaller to call, so null is written directly.
          writer.writeObject($responseFields[0], project != null ? project.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for each object it reads.
       */
      final Project.Mapper projectFieldMapper = new Project.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader is handed to Project.Mapper; a null project in the response comes back
        // as null here.
        final Project project = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Project>() {
          @Override
          public Project read(ResponseReader reader) {
            return projectFieldMapper.map(reader);
          }
        });
        return new Data(project);
      }
    }
  }

  public static class Project {
    /**
     * __typename is non-null and tagSettings is nullable. The marshaller and Mapper refer to these
     * entries by index 0 and 1, so any reordering must be made in all three places.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tagSettings", "tagSettings", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final TagSettings tagSettings;

    public Project(String __typename, TagSettings tagSettings) {
      // Enforces the non-null __typename declared in the table above, so a response lacking it
      // fails while mapping.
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
          writer.writeObject($responseFields[1], tagSettings != null ? tagSettings.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Project> {
      final TagSettings.Mapper tagSettingsFieldMapper = new TagSettings.Mapper();

      @Override
      public Project map(ResponseReader reader) {
        // Reads __typename first and then the nested object, matching indices 0 and 1 of the
        // table.
        final String __typename = reader.readString($responseFields[0]);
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

  public static class TagSettings {
    /**
     * All four entries are non-null, which matches the primitive boolean fields that cannot hold
     * null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("userCanTag", "userCanTag", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("userCanCreateTag", "userCanCreateTag", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("userMustTag", "userMustTag", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean userCanTag;

    final boolean userCanCreateTag;

    final boolean userMustTag;

    public TagSettings(String __typename, boolean userCanTag, boolean userCanCreateTag, boolean userMustTag) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userCanTag = userCanTag;
      this.userCanCreateTag = userCanCreateTag;
      this.userMustTag = userMustTag;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean userCanTag() {
      return this.userCanTag;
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
          writer.writeBoolean($responseFields[1], userCanTag);
          writer.writeBoolean($responseFields[2], userCanCreateTag);
          writer.writeBoolean($responseFields[3], userMustTag);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<TagSettings> {
      @Override
      public TagSettings map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The three flags are read from indices 1 to 3, in the same order the marshaller writes
        // them.
        final boolean userCanTag = reader.readBoolean($responseFields[1]);
        final boolean userCanCreateTag = reader.readBoolean($responseFields[2]);
        final boolean userMustTag = reader.readBoolean($responseFields[3]);
        return new TagSettings(__typename, userCanTag, userCanCreateTag, userMustTag);
      }
    }
  }
}
