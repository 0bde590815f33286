/*
 * Defines a GraphQL query that fetches one user's online presence and per-channel availability
 * (chat, call, thirdParties, video) by an integer id, and maps the JSON reply into immutable
 * nested value objects. A caller creates the query through the constructor or the Builder, and
 * both reject a null id; Variables holds that id and writes it as the LegacyId custom scalar when
 * the request body is composed. On the way back, parse hands the body to
 * SimpleOperationResponseParser together with this operation, whose responseFieldMapper supplies
 * Data.Mapper. Data.Mapper calls User.Mapper, which calls Presence.Mapper and Availability.Mapper,
 * and Availability.Mapper calls the four channel mappers. Each value class pairs a static
 * $responseFields array with a Mapper that reads and a marshaller that writes in the same index
 * order, so the array, the reader and the writer must change together.
 */
package com.quavitro.messenger.core;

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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Check user availability.
 */
@SuppressWarnings({
        "WeakerAccess", "unused", "NullableProblems", "UnusedMethod"
})
public final class CheckUserAvailabilityQuery implements Query<CheckUserAvailabilityQuery.Data, CheckUserAvailabilityQuery.Data, CheckUserAvailabilityQuery.Variables> {
    // Fixed identifier returned by operationId(). OperationRequestBodyComposer receives it through
    // this operation when composeRequestBody is called; whether it is sent depends on the
    // autoPersistQueries flag passed there. Keep it unchanged unless the query text below changes
    // in step with it.
    public static final String OPERATION_ID = "4073bb3722725546375d7d4898e2c92cd8d8ec855b4d00a0c562445af942b515";

    // Minified once, when the class is initialized, so every request reuses the same string. Every
    // object selection asks for __typename because each value class below requires a non-null
    // __typename in its constructor. The field names and the nesting here must match the names in
    // the $responseFields arrays, or the mappers will not find their values.
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query CheckUserAvailability($userId: LegacyId!) {\n"
            + "  user(userId: $userId) {\n"
            + "    __typename\n"
            + "    presence {\n"
            + "      __typename\n"
            + "      isOnline\n"
            + "    }\n"
            + "    availability {\n"
            + "      __typename\n"
            + "      chat {\n"
            + "        __typename\n"
            + "        isAvailable\n"
            + "        isEnabled\n"
            + "        currentConversationCount\n"
            + "      }\n"
            + "      call {\n"
            + "        __typename\n"
            + "        isAvailable\n"
            + "        isEnabled\n"
            + "        currentConversationCount\n"
            + "      }\n"
            + "      thirdParties {\n"
            + "        __typename\n"
            + "        isAvailable\n"
            + "        isEnabled\n"
            + "        currentConversationCount\n"
            + "      }\n"
            + "      video {\n"
            + "        __typename\n"
            + "        isAvailable\n"
            + "        isEnabled\n"
            + "        currentConversationCount\n"
            + "      }\n"
            + "    }\n"
            + "  }\n"
            + "}"
    );

    // Returns the same name as the one after the query keyword in QUERY_DOCUMENT. A single shared
    // anonymous instance serves every query object.
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "CheckUserAvailability";
        }
    };

    // Built once in the constructor and never replaced, so variables() returns the same object on
    // every call.
    private final CheckUserAvailabilityQuery.Variables variables;

    // Checks userId before Variables is created, so a query object never carries a null id.
    // Builder.build repeats the same check before calling here.
    public CheckUserAvailabilityQuery(Integer userId) {
        Utils.checkNotNull(userId, "userId == null");
        variables = new CheckUserAvailabilityQuery.Variables(userId);
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public CheckUserAvailabilityQuery.Variables variables() {
        return variables;
    }

    // Returns a new Data.Mapper on each call. Each Mapper creates its own child mappers in its
    // fields, so mappers are not shared between calls.
    @Override
    public ResponseFieldMapper<CheckUserAvailabilityQuery.Data> responseFieldMapper() {
        return new CheckUserAvailabilityQuery.Data.Mapper();
    }

    // Alternative to the constructor. build() fails if userId was never set.
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    // The two-argument overloads end here. The ByteString form wraps its bytes in a Buffer and
    // calls this method. The one-argument forms pass ScalarTypeAdapters.DEFAULT.
    @Override
    public Response<CheckUserAvailabilityQuery.Data> parse(final BufferedSource source,
            final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<CheckUserAvailabilityQuery.Data> parse(final ByteString byteString,
            final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Writes the bytes into a new okio Buffer, which is a BufferedSource, so both input kinds
        // share the source-based parse path.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<CheckUserAvailabilityQuery.Data> parse(final BufferedSource source) throws IOException {
        // Uses the default adapters, so custom scalars decode with the library's built-in mappings
        // only.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<CheckUserAvailabilityQuery.Data> parse(final ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
        // Same defaults as the no-argument form: autoPersistQueries false and withQueryDocument
        // true, so the full query text goes into the body. Only the adapters are chosen by the
        // caller.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        // Delegates with autoPersistQueries false, withQueryDocument true and the default
        // adapters. Use the three-argument overload to send a persisted-query request instead.
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final boolean autoPersistQueries, final boolean withQueryDocument,
            final ScalarTypeAdapters scalarTypeAdapters) {
        // Passes both flags through unchanged. With withQueryDocument false the body carries no
        // query text, which depends on the server already knowing the operation.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public CheckUserAvailabilityQuery.Data wrapData(final CheckUserAvailabilityQuery.Data data) {
        // The query exposes the same Data type for both its raw and its wrapped data, so the
        // parsed object is returned as is.
        return data;
    }

    // Immutable result for the video channel. Its fields, mapper and marshaller match Chat, Call
    // and ThirdParties one for one. Because equals checks instanceof Video, a Video never equals
    // an instance of those other classes, even with identical values.
    public static class Video {
        /**
         * The order here is fixed: Mapper.map reads and marshal writes by index 0 to 3. The fourth
         * argument false marks every field as required, and the two booleans and the count are
         * stored as primitives, so they have no null state.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.emptyList()),
                ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false,
                        Collections.emptyList())
        };

        final String __typename;

        final boolean isAvailable;

        final boolean isEnabled;

        final int currentConversationCount;

        /**
         * Lazily built toString cache. The fields it formats are final, so the cached text never
         * goes stale.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        /**
         * Set only after $hashCode holds the finished value, so later calls return the memoized
         * result without recomputing it.
         */
        private volatile boolean $hashCodeMemoized;

        public Video(final String __typename, final boolean isAvailable, final boolean isEnabled,
                final int currentConversationCount) {
            // Rejects a null __typename, which lets equals and hashCode call __typename methods
            // without null checks.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.isAvailable = isAvailable;
            this.isEnabled = isEnabled;
            this.currentConversationCount = currentConversationCount;
        }

        public String __typename() {
            return __typename;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public int currentConversationCount() {
            return currentConversationCount;
        }

        /**
         * Returns a fresh marshaller on each call. It writes the four fields in the same index
         * order that Mapper.map reads them.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeBoolean($responseFields[1], isAvailable);
                    writer.writeBoolean($responseFields[2], isEnabled);
                    writer.writeInt($responseFields[3], currentConversationCount);
                }
            };
        }

        @Override
        public String toString() {
            // The first call builds the string and stores it, and later calls return the same
            // String instance.
            if ($toString == null) {
                $toString = "Video{"
                        + "__typename=" + __typename + ", "
                        + "isAvailable=" + isAvailable + ", "
                        + "isEnabled=" + isEnabled + ", "
                        + "currentConversationCount=" + currentConversationCount
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Video) {
                final Video that = (Video) o;
                // Compares __typename by value and the three primitives with ==. hashCode below
                // mixes the same four fields, which keeps equal objects hashing alike.
                return __typename.equals(that.__typename)
                        && isAvailable == that.isAvailable
                        && isEnabled == that.isEnabled
                        && currentConversationCount == that.currentConversationCount;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Computes the hash once. Each step multiplies the running value by 1000003 and XORs
            // the next field, and int overflow simply wraps. The booleans contribute
            // Boolean.hashCode, 1231 for true and 1237 for false. Reordering these steps changes
            // the hash values but not equality.
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isAvailable).hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isEnabled).hashCode();
                // The count is XORed in directly. For example, a count of 3 flips the two lowest
                // bits of the running value.
                $hashCode = $hashCode * 1000003 ^ currentConversationCount;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Stateless, so the same instance can map any number of video objects. The reader is
         * positioned on the video object by Availability.Mapper before this runs.
         */
        public static final class Mapper implements ResponseFieldMapper<Video> {
            @Override
            public Video map(final ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                final boolean isAvailable = reader.readBoolean($responseFields[1]);
                final boolean isEnabled = reader.readBoolean($responseFields[2]);
                // The reader is called in index order 0 to 3. The constructor then rejects a null
                // __typename, so a reply without one fails here rather than later.
                final int currentConversationCount = reader.readInt($responseFields[3]);
                return new Video(__typename, isAvailable, isEnabled, currentConversationCount
                );
            }
        }
    }

    // Third-party channel result, with the same four-field layout as Video. Its own instanceof
    // check keeps it from equalling the other channel types.
    public static class ThirdParties {
        /**
         * Indices 0 to 3 are shared with Mapper.map and marshal below. All four fields are marked
         * required (false).
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.emptyList()),
                ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false,
                        Collections.emptyList())
        };

        final String __typename;

        final boolean isAvailable;

        final boolean isEnabled;

        final int currentConversationCount;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public ThirdParties(final String __typename, final boolean isAvailable, final boolean isEnabled,
                final int currentConversationCount) {
            // A null __typename is rejected, so equals and hashCode dereference it directly.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.isAvailable = isAvailable;
            this.isEnabled = isEnabled;
            this.currentConversationCount = currentConversationCount;
        }

        public String __typename() {
            return __typename;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public int currentConversationCount() {
            return currentConversationCount;
        }

        /**
         * Writes __typename, isAvailable, isEnabled and currentConversationCount in array order.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeBoolean($responseFields[1], isAvailable);
                    writer.writeBoolean($responseFields[2], isEnabled);
                    writer.writeInt($responseFields[3], currentConversationCount);
                }
            };
        }

        @Override
        public String toString() {
            // Cached after the first build, which is possible because every formatted field is
            // final.
            if ($toString == null) {
                $toString = "ThirdParties{"
                        + "__typename=" + __typename + ", "
                        + "isAvailable=" + isAvailable + ", "
                        + "isEnabled=" + isEnabled + ", "
                        + "currentConversationCount=" + currentConversationCount
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof ThirdParties) {
                final ThirdParties that = (ThirdParties) o;
                // Equality needs the same class plus matching values in all four fields.
                return __typename.equals(that.__typename)
                        && isAvailable == that.isAvailable
                        && isEnabled == that.isEnabled
                        && currentConversationCount == that.currentConversationCount;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Computed once with the 1000003 multiply-then-XOR chain over the same four fields
            // that equals compares.
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isAvailable).hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isEnabled).hashCode();
                $hashCode = $hashCode * 1000003 ^ currentConversationCount;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<ThirdParties> {
            @Override
            public ThirdParties map(final ResponseReader reader) {
                // Read order follows $responseFields indices 0 to 3.
                final String __typename = reader.readString($responseFields[0]);
                final boolean isAvailable = reader.readBoolean($responseFields[1]);
                final boolean isEnabled = reader.readBoolean($responseFields[2]);
                final int currentConversationCount = reader.readInt($responseFields[3]);
                return new ThirdParties(__typename, isAvailable, isEnabled, currentConversationCount
                );
            }
        }
    }

    // Call channel result, structured exactly like Video and ThirdParties but a distinct type for
    // equals.
    public static class Call {
        /**
         * The required field list used by both Mapper.map and marshal. The indices tie each entry
         * to one read and one write.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.emptyList()),
                ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false,
                        Collections.emptyList())
        };

        final String __typename;

        final boolean isAvailable;

        final boolean isEnabled;

        final int currentConversationCount;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Call(final String __typename, final boolean isAvailable, final boolean isEnabled,
                final int currentConversationCount) {
            // Null __typename fails here, so a Call always has a type name.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.isAvailable = isAvailable;
            this.isEnabled = isEnabled;
            this.currentConversationCount = currentConversationCount;
        }

        public String __typename() {
            return __typename;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public int currentConversationCount() {
            return currentConversationCount;
        }

        /**
         * Fresh marshaller per call, mirroring the read order of Mapper.map.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeBoolean($responseFields[1], isAvailable);
                    writer.writeBoolean($responseFields[2], isEnabled);
                    writer.writeInt($responseFields[3], currentConversationCount);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Call{"
                        + "__typename=" + __typename + ", "
                        + "isAvailable=" + isAvailable + ", "
                        + "isEnabled=" + isEnabled + ", "
                        + "currentConversationCount=" + currentConversationCount
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Call) {
                final Call that = (Call) o;
                // Compares the type name by value and the remaining primitives directly.
                return __typename.equals(that.__typename)
                        && isAvailable == that.isAvailable
                        && isEnabled == that.isEnabled
                        && currentConversationCount == that.currentConversationCount;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Memoized hash mixing __typename, both booleans (1231 or 1237) and the raw count.
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isAvailable).hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isEnabled).hashCode();
                $hashCode = $hashCode * 1000003 ^ currentConversationCount;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Call> {
            @Override
            public Call map(final ResponseReader reader) {
                // Reads by index and builds an immutable Call from the four values.
                final String __typename = reader.readString($responseFields[0]);
                final boolean isAvailable = reader.readBoolean($responseFields[1]);
                final boolean isEnabled = reader.readBoolean($responseFields[2]);
                final int currentConversationCount = reader.readInt($responseFields[3]);
                return new Call(__typename, isAvailable, isEnabled, currentConversationCount
                );
            }
        }
    }

    // Chat channel result, with the same four-field shape as the other channel classes.
    public static class Chat {
        /**
         * Entries are referenced by position in Mapper.map and marshal, so inserting a field means
         * shifting every index that follows it.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isAvailable", "isAvailable", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isEnabled", "isEnabled", null, false, Collections.emptyList()),
                ResponseField.forInt("currentConversationCount", "currentConversationCount", null, false,
                        Collections.emptyList())
        };

        final String __typename;

        final boolean isAvailable;

        final boolean isEnabled;

        final int currentConversationCount;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Chat(final String __typename, final boolean isAvailable, final boolean isEnabled,
                final int currentConversationCount) {
            // Only __typename is reference-typed and needs a null check. The others are
            // primitives.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.isAvailable = isAvailable;
            this.isEnabled = isEnabled;
            this.currentConversationCount = currentConversationCount;
        }

        public String __typename() {
            return __typename;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public int currentConversationCount() {
            return currentConversationCount;
        }

        /**
         * Writes the four fields in declared array order.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeBoolean($responseFields[1], isAvailable);
                    writer.writeBoolean($responseFields[2], isEnabled);
                    writer.writeInt($responseFields[3], currentConversationCount);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Chat{"
                        + "__typename=" + __typename + ", "
                        + "isAvailable=" + isAvailable + ", "
                        + "isEnabled=" + isEnabled + ", "
                        + "currentConversationCount=" + currentConversationCount
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Chat) {
                final Chat that = (Chat) o;
                // Two Chat objects are equal when all four values match.
                return __typename.equals(that.__typename)
                        && isAvailable == that.isAvailable
                        && isEnabled == that.isEnabled
                        && currentConversationCount == that.currentConversationCount;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // The hash is built once from the same fields equals uses, then served from the memo.
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isAvailable).hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isEnabled).hashCode();
                $hashCode = $hashCode * 1000003 ^ currentConversationCount;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Chat> {
            @Override
            public Chat map(final ResponseReader reader) {
                // Values come off the reader in index order and go straight into the constructor.
                final String __typename = reader.readString($responseFields[0]);
                final boolean isAvailable = reader.readBoolean($responseFields[1]);
                final boolean isEnabled = reader.readBoolean($responseFields[2]);
                final int currentConversationCount = reader.readInt($responseFields[3]);
                return new Chat(__typename, isAvailable, isEnabled, currentConversationCount
                );
            }
        }
    }

    // Groups the four channel results. All four are required here, unlike the optional presence
    // and availability on User.
    public static class Availability {
        /**
         * Index 0 is the type name and 1 to 4 are the nested channel objects, all marked required
         * (false). Both the Mapper and marshal use these positions.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("chat", "chat", null, false, Collections.emptyList()),
                ResponseField.forObject("call", "call", null, false, Collections.emptyList()),
                ResponseField.forObject("thirdParties", "thirdParties", null, false, Collections.emptyList()),
                ResponseField.forObject("video", "video", null, false, Collections.emptyList())
        };

        final String __typename;

        final Chat chat;

        final Call call;

        final ThirdParties thirdParties;

        final Video video;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Availability(final String __typename, final Chat chat, final Call call,
                final ThirdParties thirdParties, final Video video) {
            // Every child is checked, so an Availability never holds a null channel. This lets
            // equals, hashCode and marshal call the children's methods without guards.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.chat = Utils.checkNotNull(chat, "chat == null");
            this.call = Utils.checkNotNull(call, "call == null");
            this.thirdParties = Utils.checkNotNull(thirdParties, "thirdParties == null");
            this.video = Utils.checkNotNull(video, "video == null");
        }

        public String __typename() {
            return __typename;
        }

        public Chat chat() {
            return chat;
        }

        public Call call() {
            return call;
        }

        public ThirdParties thirdParties() {
            return thirdParties;
        }

        public Video video() {
            return video;
        }

        /**
         * Each nested channel is written through that child's own marshaller, in the same order as
         * the array: chat, call, thirdParties, video.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeObject($responseFields[1], chat.marshaller());
                    writer.writeObject($responseFields[2], call.marshaller());
                    writer.writeObject($responseFields[3], thirdParties.marshaller());
                    writer.writeObject($responseFields[4], video.marshaller());
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Embeds the children's toString output, which they cache themselves.
                $toString = "Availability{"
                        + "__typename=" + __typename + ", "
                        + "chat=" + chat + ", "
                        + "call=" + call + ", "
                        + "thirdParties=" + thirdParties + ", "
                        + "video=" + video
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Availability) {
                final Availability that = (Availability) o;
                // Delegates to each child's equals, so two Availability objects are equal only
                // when all four channel values match as well.
                return __typename.equals(that.__typename)
                        && chat.equals(that.chat)
                        && call.equals(that.call)
                        && thirdParties.equals(that.thirdParties)
                        && video.equals(that.video);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Folds the children's memoized hashes into this one, so the first call also triggers
            // each child's hash computation.
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                $hashCode = $hashCode * 1000003 ^ chat.hashCode();
                $hashCode = $hashCode * 1000003 ^ call.hashCode();
                $hashCode = $hashCode * 1000003 ^ thirdParties.hashCode();
                $hashCode = $hashCode * 1000003 ^ video.hashCode();
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Holds one child mapper per channel as fields, so each map call reuses them instead of
         * creating new ones.
         */
        public static final class Mapper implements ResponseFieldMapper<Availability> {
            final Chat.Mapper chatFieldMapper = new Chat.Mapper();

            final Call.Mapper callFieldMapper = new Call.Mapper();

            final ThirdParties.Mapper thirdPartiesFieldMapper = new ThirdParties.Mapper();

            final Video.Mapper videoFieldMapper = new Video.Mapper();

            @Override
            public Availability map(final ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                // readObject hands the reader for the nested chat object to this callback, which
                // delegates to the Chat mapper. If the reply had no chat object and the reader
                // returned null, the constructor below would throw.
                final Chat chat = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Chat>() {
                    @Override
                    public Chat read(final ResponseReader reader) {
                        return chatFieldMapper.map(reader);
                    }
                });
                final Call call = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Call>() {
                    @Override
                    public Call read(final ResponseReader reader) {
                        return callFieldMapper.map(reader);
                    }
                });
                final ThirdParties thirdParties = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<ThirdParties>() {
                    @Override
                    public ThirdParties read(final ResponseReader reader) {
                        return thirdPartiesFieldMapper.map(reader);
                    }
                });
                final Video video = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Video>() {
                    @Override
                    public Video read(final ResponseReader reader) {
                        return videoFieldMapper.map(reader);
                    }
                });
                // Construction happens only after all five reads have finished, so a missing
                // required child surfaces here as a null check failure.
                return new Availability(__typename, chat, call, thirdParties, video
                );
            }
        }
    }

    // Online state of the user. It holds only the type name and one required boolean.
    public static class Presence {
        /**
         * Index 0 is the type name and index 1 is isOnline, both required.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isOnline", "isOnline", null, false, Collections.emptyList())
        };

        final String __typename;

        final boolean isOnline;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Only the type name can be null and it is rejected. isOnline is a primitive.
         */
        public Presence(final String __typename, final boolean isOnline) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.isOnline = isOnline;
        }

        public String __typename() {
            return __typename;
        }

        public boolean isOnline() {
            return isOnline;
        }

        /**
         * Writes the type name and the flag in array order.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeBoolean($responseFields[1], isOnline);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Presence{"
                        + "__typename=" + __typename + ", "
                        + "isOnline=" + isOnline
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Presence) {
                final Presence that = (Presence) o;
                // Equal when the type name matches and both flags agree.
                return __typename.equals(that.__typename)
                        && isOnline == that.isOnline;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Worked example: with type-name hash h and isOnline true, the result is ((1 *
            // 1000003) ^ h) * 1000003 ^ 1231, computed with wrapping int arithmetic. A false flag
            // XORs 1237 instead.
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                $hashCode = $hashCode * 1000003 ^ Boolean.valueOf(isOnline).hashCode();
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Presence> {
            @Override
            public Presence map(final ResponseReader reader) {
                // Reads the two fields in index order and builds the value.
                final String __typename = reader.readString($responseFields[0]);
                final boolean isOnline = reader.readBoolean($responseFields[1]);
                return new Presence(__typename, isOnline
                );
            }
        }
    }

    // The queried user. presence and availability may be null, while __typename is always present.
    public static class User {
        /**
         * The true flags on presence and availability mark them optional, matching the null
         * handling in the constructor, equals, hashCode and marshal.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("presence", "presence", null, true, Collections.emptyList()),
                ResponseField.forObject("availability", "availability", null, true, Collections.emptyList())
        };

        final String __typename;

        final Presence presence;

        final Availability availability;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public User(final String __typename, final Presence presence, final Availability availability) {
            // Only __typename is checked. The two nested objects are stored as given, null
            // included.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.presence = presence;
            this.availability = availability;
        }

        public String __typename() {
            return __typename;
        }

        public Presence presence() {
            return presence;
        }

        public Availability availability() {
            return availability;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    // A null child is written as null instead of calling its marshaller, which
                    // would throw on a null reference.
                    writer.writeObject($responseFields[1], presence != null ? presence.marshaller() : null);
                    writer.writeObject($responseFields[2], availability != null ? availability.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "User{"
                        + "__typename=" + __typename + ", "
                        + "presence=" + presence + ", "
                        + "availability=" + availability
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof User) {
                final User that = (User) o;
                // Two null children count as equal. Otherwise the non-null side's equals decides,
                // and a null value on the other side yields false.
                return __typename.equals(that.__typename)
                        && (presence == null ? that.presence == null : presence.equals(that.presence))
                        && (availability == null ? that.availability == null : availability.equals(that.availability));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                $hashCode = $hashCode * 1000003 ^ __typename.hashCode();
                // An absent child contributes 0, so users that differ only by a missing versus
                // present child still usually hash differently.
                $hashCode = $hashCode * 1000003 ^ (presence == null ? 0 : presence.hashCode());
                $hashCode = $hashCode * 1000003 ^ (availability == null ? 0 : availability.hashCode());
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<User> {
            /**
             * Child mappers are kept as fields and reused for each map call.
             */
            final Presence.Mapper presenceFieldMapper = new Presence.Mapper();

            final Availability.Mapper availabilityFieldMapper = new Availability.Mapper();

            @Override
            public User map(final ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                // For an optional field the reader may return null without calling back. The value
                // is passed to the constructor either way.
                final Presence presence = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Presence>() {
                    @Override
                    public Presence read(final ResponseReader reader) {
                        return presenceFieldMapper.map(reader);
                    }
                });
                final Availability availability = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Availability>() {
                    @Override
                    public Availability read(final ResponseReader reader) {
                        return availabilityFieldMapper.map(reader);
                    }
                });
                return new User(__typename, presence, availability
                );
            }
        }
    }

    // Root of the parsed response, holding the possibly null user.
    public static class Data implements Operation.Data {
        /**
         * Describes the user field's argument: userId is bound to the operation variable named
         * userId rather than to a literal value, and the field is optional (true). The variable
         * name must match the key that Variables puts in its value map.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("user", "user", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "userId")
                                .build())
                        .build(), true, Collections.emptyList())
        };

        final User user;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * No null check, because a reply may have no user, for example when the id matches
         * nothing.
         */
        public Data(final User user) {
            this.user = user;
        }

        public User user() {
            return user;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    // Writes null when there is no user, avoiding a call on a null reference.
                    writer.writeObject($responseFields[0], user != null ? user.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "user=" + user
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Data) {
                final Data that = (Data) o;
                // Two Data objects with null users are equal. Otherwise User.equals compares the
                // whole tree.
                return (user == null ? that.user == null : user.equals(that.user));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                $hashCode = 1;
                // A missing user hashes as 1 * 1000003 ^ 0, which is 1000003.
                $hashCode = $hashCode * 1000003 ^ (user == null ? 0 : user.hashCode());
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * The entry point returned by responseFieldMapper(). It starts the chain of nested mappers
         * down to the channel objects.
         */
        public static final class Mapper implements ResponseFieldMapper<Data> {
            final User.Mapper userFieldMapper = new User.Mapper();

            @Override
            public Data map(final ResponseReader reader) {
                // Reads the single root field and delegates the nested object to the user mapper.
                final User user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<User>() {
                    @Override
                    public User read(final ResponseReader reader) {
                        return userFieldMapper.map(reader);
                    }
                });
                return new Data(user
                );
            }
        }
    }

    // Carries the one query variable. The value map and the marshaller both expose it under the
    // name userId.
    public static final class Variables extends Operation.Variables {
        private final Integer userId;

        /**
         * LinkedHashMap keeps keys in insertion order. transient leaves the map out of Java
         * serialization, while userId itself stays serializable.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(final Integer userId) {
            this.userId = userId;
            // The key must match the variableName used in Data's argument map and the $userId name
            // in QUERY_DOCUMENT.
            this.valueMap.put("userId", userId);
        }

        public Integer userId() {
            return userId;
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view, so callers cannot add or change variables. Changes to the
            // backing map would still show through, but nothing here changes it after the
            // constructor.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(final InputFieldWriter writer) throws IOException {
                    // Written as a custom scalar with the LEGACYID type constant, not as a plain
                    // int, to match the LegacyId! type declared in QUERY_DOCUMENT. Scalar adapters
                    // supplied at compose time can therefore affect how the id is encoded.
                    writer.writeCustom("userId", CustomType.LEGACYID, userId);
                }
            };
        }
    }

    // Mutable helper for creating a query step by step. Only build() validates, so userId may be
    // set, overwritten or left null in between.
    public static final class Builder {
        private Integer userId;

        Builder() {
        }

        /**
         * Returns the same builder for chaining. Calling it again replaces the earlier value.
         */
        public Builder userId(final Integer userId) {
            this.userId = userId;
            return this;
        }

        public CheckUserAvailabilityQuery build() {
            // Fails fast when userId was never set or was set to null, before the constructor
            // repeats the same check.
            Utils.checkNotNull(userId, "userId == null");
            return new CheckUserAvailabilityQuery(userId);
        }
    }
}
