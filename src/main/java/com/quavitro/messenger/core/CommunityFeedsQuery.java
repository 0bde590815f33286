/*
 * Describes one GraphQL query, with no arguments, that fetches the list of community feeds and
 * turns the JSON reply into immutable Java objects. The query text, its operation name and an
 * empty Variables object go to the Apollo runtime, which builds the request body. A reply goes
 * through parse to the Apollo parser, which drives Data.Mapper, and that mapper reads each list
 * element with CommunityFeed.Mapper. Each nested class pairs a static ResponseField array with a
 * Mapper that reads fields by index and a marshaller that writes them back in the same order. The
 * arrays, the readers and the writers must stay in step with the query text.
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

public final class CommunityFeedsQuery implements Query<CommunityFeedsQuery.Data, CommunityFeedsQuery.Data, CommunityFeedsQuery.Variables> {
  /**
   * Minified once when the class loads. The fields and nesting selected here must match the
   * ResponseField arrays below, or the mappers will look for keys the server never sends.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CommunityFeeds {\n"
        + "  communityFeeds {\n"
        + "    __typename\n"
        + "    id\n"
        + "    name\n"
        + "    coverImage\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommunityFeeds";
    }
  };

  /**
   * Holds no values for this query, but the runtime still asks for variables when it builds the
   * request, so an empty instance is kept instead of null.
   */
  private final CommunityFeedsQuery.Variables variables;

  public CommunityFeedsQuery() {
    variables = new Variables();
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
  public CommunityFeedsQuery.Data wrapData(CommunityFeedsQuery.Data data) {
    return data;
  }

  @Override
  public CommunityFeedsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CommunityFeedsQuery.Data> responseFieldMapper() {
    // A new mapper on each call. It keeps no state between reads, so each parse can use its own.
    return new CommunityFeedsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommunityFeedsQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. The Apollo parser reads the JSON reply, passes its data
    // object to responseFieldMapper(), and wraps the mapped Data together with any reported errors
    // in a Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommunityFeedsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an Okio buffer so the ByteString overload can reuse the streaming
    // parser above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CommunityFeedsQuery.Data> parse(final BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT. The UUID and URL fields can then be decoded only if those
    // defaults handle the custom types; otherwise call the overload that takes configured
    // adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CommunityFeedsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false and true mean that no persisted-query hash is sent and that the full query text goes
    // in the body.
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
     * Stays empty because the query declares no variables. transient keeps it out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();


    Variables() {
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes nothing, which matches the query having no arguments.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
        }
      };
    }
  }

  public static final class Builder {

    Builder() {
    }

    /**
     * The builder has no setters, so this gives the same result as the public constructor.
     */
    public CommunityFeedsQuery build() {
      return new CommunityFeedsQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one entry, the communityFeeds list. The true flag marks it nullable, so Data accepts a
     * null list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("communityFeeds", "communityFeeds", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server sends null for the field. Otherwise each element is built by
     * CommunityFeed.Mapper.
     */
    final List<CommunityFeed> communityFeeds;

    public Data(List<CommunityFeed> communityFeeds) {
      this.communityFeeds = communityFeeds;
    }

    public List<CommunityFeed> communityFeeds() {
      return this.communityFeeds;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each element is cast to CommunityFeed and written through its own marshaller, so the
          // list must hold only that type.
          writer.writeList($responseFields[0], communityFeeds, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object $item : items) {
                listItemWriter.writeObject(((CommunityFeed) $item).marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // readList calls the ListReader once per element. readObject then opens a reader scoped to
        // that element's JSON object before CommunityFeed.Mapper reads its four fields.
        final List<CommunityFeed> communityFeeds = reader.readList($responseFields[0], new ResponseReader.ListReader<CommunityFeed>() {
          @Override
          public CommunityFeed read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<CommunityFeed>() {
              @Override
              public CommunityFeed read(ResponseReader reader) {
                return new CommunityFeed.Mapper().map(reader);
              }
            });
          }
        });
        return new Data(communityFeeds);
      }
    }
  }

  public static class CommunityFeed {
    /**
     * The index order here is a contract: the Mapper and the marshaller use 0 for __typename, 1
     * for id, 2 for name and 3 for coverImage. Adding or reordering a field means updating both by
     * index. Only coverImage is nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("coverImage", "coverImage", null, true, CustomType.URL, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final UUID id;

    final String name;

    final URL coverImage;

    /**
     * Throws NullPointerException if any of the three required values is null. coverImage may be
     * null.
     */
    public CommunityFeed(String __typename, UUID id, String name, URL coverImage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.coverImage = coverImage;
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

    public URL coverImage() {
      return this.coverImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // These casts rely on indices 1 and 3 having been built with forCustomType. The custom
          // type tells the writer which adapter turns the UUID or URL back into a JSON scalar.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], coverImage);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityFeed> {
      @Override
      public CommunityFeed map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The adapter that the ScalarTypeAdapters in use supply for CustomType.UUID must return a
        // java.util.UUID, or this cast throws ClassCastException. The same holds for URL two lines
        // below.
        final UUID id = (UUID) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final URL coverImage = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        // A null in __typename, id or name makes the constructor throw, and the exception leaves
        // this mapper.
        return new CommunityFeed(__typename, id, name, coverImage);
      }
    }
  }
}
