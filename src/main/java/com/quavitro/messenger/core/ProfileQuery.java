/*
 * Defines one GraphQL query for the Apollo client: the query text, the variables that fill it, and
 * immutable classes built from the JSON response. A caller builds an instance through builder() or
 * the constructor, and composeRequestBody produces the request. parse then runs Data.Mapper, which
 * descends through User.Mapper into AsExpert or AsUser and on into the nested legal, payment,
 * reward and score mappers. Each response class pairs a static $responseFields array with a Mapper
 * that reads and a marshaller that writes in that array's order. The two boolean variables switch
 * whole groups of fields on or off through @include.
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
import com.quavitro.messenger.core.type.Country;
import com.quavitro.messenger.core.type.CustomType;
import com.quavitro.messenger.core.type.ExpertLegalDocumentValidationStatus;
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType;
import com.quavitro.messenger.core.type.Interval;
import com.quavitro.messenger.core.type.LevelStatus;
import com.quavitro.messenger.core.type.Locale;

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
 * Query's three type arguments are Data, Data and Variables, so the parsed data and the wrapped
 * data are the same type and wrapData has nothing to convert. An instance is immutable once built:
 * its only state is the Variables object made in the constructor.
 */
public final class ProfileQuery implements Query<ProfileQuery.Data, ProfileQuery.Data, ProfileQuery.Variables> {
  /**
   * Opaque identifier handed out by operationId() and passed to the request body composer. Nothing
   * in this class parses or derives it.
   */
  public static final String OPERATION_ID = "f4688a41e73f19b74677966babf7413612f58a30cfa231b16a80515d444db07e";

  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query Profile($userId: LegacyId!, $lang: Locale, $interval: Interval!, $ibbu: Boolean!, $withLegalInformation: Boolean!) {\n"
        + "  user(userId: $userId) {\n"
        + "    __typename\n"
        + "    lastName\n"
        + "    firstName\n"
        + "    pseudo\n"
        + "    avatarUrl\n"
        + "    ... on Expert {\n"
        + "      biography\n"
        + "      createdAt\n"
        + "      city @include(if: $withLegalInformation)\n"
        + "      country @include(if: $withLegalInformation)\n"
        + "      isFinanceAccountCreated @include(if: $withLegalInformation)\n"
        + "      legalInformation @include(if: $withLegalInformation) {\n"
        + "        __typename\n"
        + "        name\n"
        + "        address\n"
        + "        city\n"
        + "        zip\n"
        + "        country\n"
        + "        legalType\n"
        + "        registrationNumber\n"
        + "        birthDate\n"
        + "        nationality\n"
        + "        vatNumber\n"
        + "        vatRate\n"
        + "      }\n"
        + "      paymentInformation @include(if: $withLegalInformation) {\n"
        + "        __typename\n"
        + "        iban\n"
        + "      }\n"
        + "      legalDocuments @include(if: $withLegalInformation) {\n"
        + "        __typename\n"
        + "        identityProof {\n"
        + "          __typename\n"
        + "          status\n"
        + "        }\n"
        + "        registrationReceipt {\n"
        + "          __typename\n"
        + "          status\n"
        + "        }\n"
        + "        registrationProof {\n"
        + "          __typename\n"
        + "          status\n"
        + "        }\n"
        + "      }\n"
        + "      rewards(lang: $lang) @include(if: $ibbu) {\n"
        + "        __typename\n"
        + "        id\n"
        + "        label\n"
        + "        icon: icon(size: MEDIUM)\n"
        + "        totalEarned\n"
        + "      }\n"
        + "      communityScore @include(if: $ibbu) {\n"
        + "        __typename\n"
        + "        totalScore\n"
        + "        conversationScore\n"
        + "        rewardScore\n"
        + "        customerSatisfactionScore\n"
        + "        level {\n"
        + "          __typename\n"
        + "          id\n"
        + "          status\n"
        + "          minLevelPoints\n"
        + "          maxLevelPoints\n"
        + "        }\n"
        + "        conversationCount\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  userSatisfaction(userId: $userId, interval: $interval) @include(if: $ibbu) {\n"
        + "    __typename\n"
        + "    average\n"
        + "  }\n"
        + "}"
  );

  /**
   * Gives the operation the name "Profile", the same name the query header declares, so the name
   * and the document stay consistent.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Profile";
    }
  };

  /**
   * Created once in the constructor and never reassigned, so every request composed from this
   * instance sends the same variable values.
   */
  private final ProfileQuery.Variables variables;

  public ProfileQuery(Integer userId, Input<Locale> lang,
      Interval interval, boolean ibbu, boolean withLegalInformation) {
    // userId and interval are non-null in the query header, so a missing value fails here at
    // construction instead of coming back as a server error. The two boolean flags are primitives
    // and always have a value.
    Utils.checkNotNull(userId, "userId == null");
    // Only the Input wrapper is required. Its value may be absent or null, and Variables decides
    // from lang.defined whether the variable is sent at all.
    Utils.checkNotNull(lang, "lang == null");
    Utils.checkNotNull(interval, "interval == null");
    variables = new ProfileQuery.Variables(userId, lang, interval, ibbu, withLegalInformation);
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
   * Identity, because the operation's raw data type and its wrapped type are both Data.
   */
  @Override
  public ProfileQuery.Data wrapData(ProfileQuery.Data data) {
    return data;
  }

  @Override
  public ProfileQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call. The mapper builds its child mappers in its own
   * fields, so one parse shares no mapper state with another.
   */
  @Override
  public ResponseFieldMapper<ProfileQuery.Data> responseFieldMapper() {
    return new ProfileQuery.Data.Mapper();
  }

  /**
   * Preferred entry point: it leaves lang absent and both flags false unless the caller sets them,
   * and build() checks the required values.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Delegates to SimpleOperationResponseParser, which reads the JSON body and hands the data
   * object to responseFieldMapper(). The supplied adapters convert the custom scalars read here:
   * URL fields such as avatarUrl and icon, the DATE birthDate and the DATETIME createdAt.
   */
  @Override
  public Response<ProfileQuery.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ProfileQuery.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer, which is a BufferedSource, so the ByteString overload
    // reuses the stream-based parse above instead of duplicating it.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<ProfileQuery.Data> parse(BufferedSource source) throws IOException {
    // Convenience overload that uses ScalarTypeAdapters.DEFAULT when the caller registers no
    // adapters of its own.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ProfileQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * With autoPersistQueries false and withQueryDocument true, the full minified QUERY_DOCUMENT
   * always goes into the body alongside the variables.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same flags as the overload above, with the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose both flags. For example, passing withQueryDocument false leaves the
    // query text out of the body, so the request depends on the operation id alone.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Result of the top-level userSatisfaction field. The query includes that field only when ibbu
   * is true, so Data holds null for it otherwise.
   */
  public static class UserSatisfaction {
    /**
     * The fourth argument of each factory is the optional flag: __typename is required and average
     * may be null. The marshaller and the Mapper address this array by index, so entries must not
     * be reordered on their own.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forDouble("average", "average", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Double average;

    /**
     * Lazily built by toString(). It is volatile so other threads see the finished string. Because
     * every field is final, a race between threads at most builds the same string twice.
     */
    private volatile String $toString;

    /**
     * hashCode() writes this value before it sets $hashCodeMemoized. Both are volatile, so a
     * thread that sees the flag as true also sees the hash.
     */
    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid computed hash and cannot mark a hash that has
     * not been computed yet.
     */
    private volatile boolean $hashCodeMemoized;

    /**
     * __typename is checked because the response schema makes it required. average is a boxed
     * Double that stays null when the server has no value.
     */
    public UserSatisfaction(String __typename, Double average) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.average = average;
    }

    public String __typename() {
      return this.__typename;
    }

    public Double average() {
      return this.average;
    }

    /**
     * Writes the fields in $responseFields order through the ResponseWriter. Data's marshaller
     * calls this when it writes its userSatisfaction object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeDouble($responseFields[1], average);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UserSatisfaction{"
          + "__typename=" + __typename + ", "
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
      if (o instanceof UserSatisfaction) {
        UserSatisfaction that = (UserSatisfaction) o;
        // average is compared null-safely: two null averages count as equal, and a null never
        // equals a value.
        return (this.__typename.equals(that.__typename))
         && ((this.average == null) ? (that.average == null) : this.average.equals(that.average));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // The hash starts at 1. Before each field is mixed in by XOR, the hash is multiplied by
        // 1000003, so field order affects the result. With a __typename hash of 5, 1 * 1000003 ^ 5
        // = 1000006. That is multiplied by 1000003 again, wrapping in int arithmetic, and then
        // XORed with 0 for a null average.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (average == null) ? 0 : average.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UserSatisfaction> {
      @Override
      public UserSatisfaction map(ResponseReader reader) {
        // Reads each field with the reader method that matches its factory in $responseFields. A
        // null __typename from the response fails the constructor's check.
        final String __typename = reader.readString($responseFields[0]);
        final Double average = reader.readDouble($responseFields[1]);
        return new UserSatisfaction(__typename, average);
      }
    }
  }

  /**
   * Fallback shape for any user whose __typename is not Expert. User.Mapper builds it only after
   * the Expert fragment has not matched, and it carries just the five fields every user has.
   */
  public static class AsUser implements User {
    /**
     * lastName and __typename are required, while firstName, pseudo and avatarUrl may be null.
     * avatarUrl is a custom scalar, converted by the adapter registered for CustomType.URL.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("lastName", "lastName", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("pseudo", "pseudo", null, true, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("avatarUrl", "avatarUrl", null, true, CustomType.URL, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String lastName;

    final String firstName;

    final String pseudo;

    final URL avatarUrl;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsUser(String __typename, String lastName, String firstName,
        String pseudo, URL avatarUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // lastName is non-null in the schema, so a null here rejects the whole user object. The
      // three fields below are stored without checks because null is allowed for them.
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      this.firstName = firstName;
      this.pseudo = pseudo;
      this.avatarUrl = avatarUrl;
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    @Override
    public String lastName() {
      return this.lastName;
    }

    @Override
    public String firstName() {
      return this.firstName;
    }

    @Override
    public String pseudo() {
      return this.pseudo;
    }

    @Override
    public URL avatarUrl() {
      return this.avatarUrl;
    }

    /**
     * Mirrors Mapper.map field for field. Data's marshaller reaches it through the User interface
     * when the stored user is an AsUser.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], lastName);
          writer.writeString($responseFields[2], firstName);
          writer.writeString($responseFields[3], pseudo);
          // The cast holds because index 4 was created with forCustomType. Changing that factory
          // without changing this call site would fail with a ClassCastException at runtime.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], avatarUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsUser{"
          + "__typename=" + __typename + ", "
          + "lastName=" + lastName + ", "
          + "firstName=" + firstName + ", "
          + "pseudo=" + pseudo + ", "
          + "avatarUrl=" + avatarUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsUser) {
        AsUser that = (AsUser) o;
        // The two required fields are compared directly, since the constructor guarantees they are
        // non-null. The three optional fields go through null-safe comparisons.
        return (this.__typename.equals(that.__typename))
         && (this.lastName.equals(that.lastName))
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.pseudo == null) ? (that.pseudo == null) : this.pseudo.equals(that.pseudo))
         && ((this.avatarUrl == null) ? (that.avatarUrl == null) : this.avatarUrl.equals(that.avatarUrl));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-then-XOR scheme as the other response classes. Each nullable field
      // contributes 0 when absent, so an AsUser without firstName hashes differently from one
      // whose firstName is set.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= lastName.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (pseudo == null) ? 0 : pseudo.hashCode();
        h *= 1000003;
        h ^= (avatarUrl == null) ? 0 : avatarUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsUser> {
      @Override
      public AsUser map(ResponseReader reader) {
        // The reader is positioned on the user object, and User.Mapper passes this same reader
        // when the Expert fragment does not match.
        final String __typename = reader.readString($responseFields[0]);
        final String lastName = reader.readString($responseFields[1]);
        final String firstName = reader.readString($responseFields[2]);
        final String pseudo = reader.readString($responseFields[3]);
        // readCustomType returns whatever the URL adapter produced. The cast assumes that adapter
        // yields java.net.URL, so registering a different adapter for URL breaks here.
        final URL avatarUrl = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        return new AsUser(__typename, lastName, firstName, pseudo, avatarUrl);
      }
    }
  }

  /**
   * The level object nested inside communityScore. Every field is required, so a missing value in
   * the response rejects the whole object.
   */
  public static class Level {
    /**
     * status is declared as a string field because the enum travels as its raw string in JSON. The
     * Mapper and the marshaller convert between that string and LevelStatus.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("minLevelPoints", "minLevelPoints", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("maxLevelPoints", "maxLevelPoints", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final int id;

    /**
     * Enum form of the status string. The constructor rejects null, so equals and hashCode use it
     * without null checks.
     */
    final LevelStatus status;

    final int minLevelPoints;

    final int maxLevelPoints;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Level(String __typename, int id, LevelStatus status, int minLevelPoints,
        int maxLevelPoints) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.status = Utils.checkNotNull(status, "status == null");
      this.minLevelPoints = minLevelPoints;
      this.maxLevelPoints = maxLevelPoints;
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

    public int minLevelPoints() {
      return this.minLevelPoints;
    }

    public int maxLevelPoints() {
      return this.maxLevelPoints;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          // Writes the enum's raw string rather than its Java name, so the written form matches
          // what the Mapper reads back through safeValueOf.
          writer.writeString($responseFields[2], status.rawValue());
          writer.writeInt($responseFields[3], minLevelPoints);
          writer.writeInt($responseFields[4], maxLevelPoints);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Level{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "status=" + status + ", "
          + "minLevelPoints=" + minLevelPoints + ", "
          + "maxLevelPoints=" + maxLevelPoints
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Level) {
        Level that = (Level) o;
        return (this.__typename.equals(that.__typename))
         && (this.id == that.id)
         && (this.status.equals(that.status))
         && (this.minLevelPoints == that.minLevelPoints)
         && (this.maxLevelPoints == that.maxLevelPoints);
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
        // Int fields are XORed in directly as their own hash. With id 3 and a running value of h,
        // the step is h ^ 3 after the multiply.
        h ^= id;
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= minLevelPoints;
        h *= 1000003;
        h ^= maxLevelPoints;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Level> {
      @Override
      public Level map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final String statusStr = reader.readString($responseFields[2]);
        // A non-null string goes through LevelStatus.safeValueOf. A null string stays null and is
        // then rejected by the constructor's check, because status is required.
        final LevelStatus status = statusStr != null ? LevelStatus.safeValueOf(statusStr) : null;
        final int minLevelPoints = reader.readInt($responseFields[3]);
        final int maxLevelPoints = reader.readInt($responseFields[4]);
        return new Level(__typename, id, status, minLevelPoints, maxLevelPoints);
      }
    }
  }

  /**
   * Score summary for an expert, read only when ibbu is true. It holds four int scores, a
   * conversation count and a required nested Level.
   */
  public static class CommunityScore {
    /**
     * The level entry at index 5 is an object field. The Mapper reads it through a nested reader,
     * and the marshaller writes it through level.marshaller().
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("totalScore", "totalScore", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("conversationScore", "conversationScore", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("rewardScore", "rewardScore", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("customerSatisfactionScore", "customerSatisfactionScore", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("level", "level", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("conversationCount", "conversationCount", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final int totalScore;

    final int conversationScore;

    final int rewardScore;

    final int customerSatisfactionScore;

    final Level level;

    final int conversationCount;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public CommunityScore(String __typename, int totalScore, int conversationScore,
        int rewardScore, int customerSatisfactionScore, Level level,
        int conversationCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.totalScore = totalScore;
      this.conversationScore = conversationScore;
      this.rewardScore = rewardScore;
      this.customerSatisfactionScore = customerSatisfactionScore;
      // level is required, so equals, hashCode and the marshaller call level methods without null
      // checks.
      this.level = Utils.checkNotNull(level, "level == null");
      this.conversationCount = conversationCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public int totalScore() {
      return this.totalScore;
    }

    public int conversationScore() {
      return this.conversationScore;
    }

    public int rewardScore() {
      return this.rewardScore;
    }

    public int customerSatisfactionScore() {
      return this.customerSatisfactionScore;
    }

    public Level level() {
      return this.level;
    }

    public int conversationCount() {
      return this.conversationCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], totalScore);
          writer.writeInt($responseFields[2], conversationScore);
          writer.writeInt($responseFields[3], rewardScore);
          writer.writeInt($responseFields[4], customerSatisfactionScore);
          // The nested Level writes its own fields, so this writer only places the level object
          // under the field at index 5.
          writer.writeObject($responseFields[5], level.marshaller());
          writer.writeInt($responseFields[6], conversationCount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CommunityScore{"
          + "__typename=" + __typename + ", "
          + "totalScore=" + totalScore + ", "
          + "conversationScore=" + conversationScore + ", "
          + "rewardScore=" + rewardScore + ", "
          + "customerSatisfactionScore=" + customerSatisfactionScore + ", "
          + "level=" + level + ", "
          + "conversationCount=" + conversationCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommunityScore) {
        CommunityScore that = (CommunityScore) o;
        return (this.__typename.equals(that.__typename))
         && (this.totalScore == that.totalScore)
         && (this.conversationScore == that.conversationScore)
         && (this.rewardScore == that.rewardScore)
         && (this.customerSatisfactionScore == that.customerSatisfactionScore)
         && (this.level.equals(that.level))
         && (this.conversationCount == that.conversationCount);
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
        h ^= totalScore;
        h *= 1000003;
        h ^= conversationScore;
        h *= 1000003;
        h ^= rewardScore;
        h *= 1000003;
        h ^= customerSatisfactionScore;
        h *= 1000003;
        // Uses Level's memoized hash, so computing this hash does not repeat the work for the
        // nested object once Level has cached it.
        h ^= level.hashCode();
        h *= 1000003;
        h ^= conversationCount;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityScore> {
      /**
       * Created once per CommunityScore.Mapper and reused for every level it reads, which avoids
       * building a mapper per object.
       */
      final Level.Mapper levelFieldMapper = new Level.Mapper();

      @Override
      public CommunityScore map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int totalScore = reader.readInt($responseFields[1]);
        final int conversationScore = reader.readInt($responseFields[2]);
        final int rewardScore = reader.readInt($responseFields[3]);
        final int customerSatisfactionScore = reader.readInt($responseFields[4]);
        // readObject gives the callback a reader scoped to the level object. The anonymous
        // ObjectReader only forwards it to the shared Level mapper.
        final Level level = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Level>() {
          @Override
          public Level read(ResponseReader reader) {
            return levelFieldMapper.map(reader);
          }
        });
        final int conversationCount = reader.readInt($responseFields[6]);
        return new CommunityScore(__typename, totalScore, conversationScore, rewardScore, customerSatisfactionScore, level, conversationCount);
      }
    }
  }

  /**
   * One element of an expert's rewards list. All five fields are required, including the icon URL.
   */
  public static class Reward {
    /**
     * The icon entry carries the argument size MEDIUM, mirroring the literal argument in
     * icon(size: MEDIUM) from the query text. The response key is icon because the query aliases
     * the field to that name.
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

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Reward(String __typename, String id, String label,
        URL icon, int totalEarned) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.label = Utils.checkNotNull(label, "label == null");
      // icon is required here, unlike avatarUrl on users, so a reward that arrives without an icon
      // rejects the whole reward.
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
          // The cast matches the forCustomType factory at index 3, and the URL adapter turns icon
          // back into its JSON form.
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
        // totalEarned is an int and is XORed in as its own hash after the usual multiply by
        // 1000003.
        h ^= totalEarned;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Reward> {
      @Override
      public Reward map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String label = reader.readString($responseFields[2]);
        // The cast assumes the URL adapter returns java.net.URL, the same assumption AsUser and
        // AsExpert make for avatarUrl.
        final URL icon = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final int totalEarned = reader.readInt($responseFields[4]);
        return new Reward(__typename, id, label, icon, totalEarned);
      }
    }
  }

  /**
   * Validation status of one legal document. It has the same two-field shape as
   * RegistrationReceipt and IdentityProof, but it is a separate type so each document keeps its
   * own class.
   */
  public static class RegistrationProof {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final ExpertLegalDocumentValidationStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required, so a document object present without a status is rejected at
     * construction.
     */
    public RegistrationProof(String __typename,
        ExpertLegalDocumentValidationStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ExpertLegalDocumentValidationStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The status enum is written as its raw string, matching what the Mapper reads back
          // through safeValueOf.
          writer.writeString($responseFields[1], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RegistrationProof{"
          + "__typename=" + __typename + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RegistrationProof) {
        RegistrationProof that = (RegistrationProof) o;
        return (this.__typename.equals(that.__typename))
         && (this.status.equals(that.status));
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
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RegistrationProof> {
      @Override
      public RegistrationProof map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String statusStr = reader.readString($responseFields[1]);
        // A non-null string is converted with ExpertLegalDocumentValidationStatus.safeValueOf. A
        // null string stays null and fails the constructor's check.
        final ExpertLegalDocumentValidationStatus status = statusStr != null ? ExpertLegalDocumentValidationStatus.safeValueOf(statusStr) : null;
        return new RegistrationProof(__typename, status);
      }
    }
  }

  /**
   * Validation status of the registration receipt, read from legalDocuments.registrationReceipt.
   * It has the same structure as RegistrationProof and IdentityProof.
   */
  public static class RegistrationReceipt {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final ExpertLegalDocumentValidationStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public RegistrationReceipt(String __typename,
        ExpertLegalDocumentValidationStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // status must be present whenever the receipt object itself is present. The receipt object
      // is optional one level up, in LegalDocuments.
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ExpertLegalDocumentValidationStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RegistrationReceipt{"
          + "__typename=" + __typename + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RegistrationReceipt) {
        RegistrationReceipt that = (RegistrationReceipt) o;
        return (this.__typename.equals(that.__typename))
         && (this.status.equals(that.status));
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
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RegistrationReceipt> {
      @Override
      public RegistrationReceipt map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String statusStr = reader.readString($responseFields[1]);
        // Same conversion as in the other document mappers: a string goes through safeValueOf, and
        // null is passed on to the constructor's check.
        final ExpertLegalDocumentValidationStatus status = statusStr != null ? ExpertLegalDocumentValidationStatus.safeValueOf(statusStr) : null;
        return new RegistrationReceipt(__typename, status);
      }
    }
  }

  /**
   * Validation status of the identity proof document. It holds the same pair of fields as the
   * other two document types.
   */
  public static class IdentityProof {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final ExpertLegalDocumentValidationStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public IdentityProof(String __typename,
        ExpertLegalDocumentValidationStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Required, so IdentityProof.equals and hashCode can call status methods directly.
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ExpertLegalDocumentValidationStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "IdentityProof{"
          + "__typename=" + __typename + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof IdentityProof) {
        IdentityProof that = (IdentityProof) o;
        return (this.__typename.equals(that.__typename))
         && (this.status.equals(that.status));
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
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<IdentityProof> {
      @Override
      public IdentityProof map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String statusStr = reader.readString($responseFields[1]);
        // Converts the raw status string to the enum. Only a null string reaches the constructor
        // as null.
        final ExpertLegalDocumentValidationStatus status = statusStr != null ? ExpertLegalDocumentValidationStatus.safeValueOf(statusStr) : null;
        return new IdentityProof(__typename, status);
      }
    }
  }

  /**
   * Groups the three optional document objects under legalDocuments. The query fetches
   * legalDocuments only when withLegalInformation is true.
   */
  public static class LegalDocuments {
    /**
     * The three document entries are optional object fields. A document missing from the response
     * becomes null here without rejecting the others.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("identityProof", "identityProof", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("registrationReceipt", "registrationReceipt", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("registrationProof", "registrationProof", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final IdentityProof identityProof;

    final RegistrationReceipt registrationReceipt;

    final RegistrationProof registrationProof;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public LegalDocuments(String __typename, IdentityProof identityProof,
        RegistrationReceipt registrationReceipt,
        RegistrationProof registrationProof) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The three documents are stored without checks, so any subset may be null.
      this.identityProof = identityProof;
      this.registrationReceipt = registrationReceipt;
      this.registrationProof = registrationProof;
    }

    public String __typename() {
      return this.__typename;
    }

    public IdentityProof identityProof() {
      return this.identityProof;
    }

    public RegistrationReceipt registrationReceipt() {
      return this.registrationReceipt;
    }

    public RegistrationProof registrationProof() {
      return this.registrationProof;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null document is written as a null object. Calling marshaller() on null would throw,
          // which is why each document is guarded.
          writer.writeObject($responseFields[1], identityProof != null ? identityProof.marshaller() : null);
          writer.writeObject($responseFields[2], registrationReceipt != null ? registrationReceipt.marshaller() : null);
          writer.writeObject($responseFields[3], registrationProof != null ? registrationProof.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LegalDocuments{"
          + "__typename=" + __typename + ", "
          + "identityProof=" + identityProof + ", "
          + "registrationReceipt=" + registrationReceipt + ", "
          + "registrationProof=" + registrationProof
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LegalDocuments) {
        LegalDocuments that = (LegalDocuments) o;
        // Each document is compared null-safely, so two LegalDocuments that both lack a receipt
        // can still be equal.
        return (this.__typename.equals(that.__typename))
         && ((this.identityProof == null) ? (that.identityProof == null) : this.identityProof.equals(that.identityProof))
         && ((this.registrationReceipt == null) ? (that.registrationReceipt == null) : this.registrationReceipt.equals(that.registrationReceipt))
         && ((this.registrationProof == null) ? (that.registrationProof == null) : this.registrationProof.equals(that.registrationProof));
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
        h ^= (identityProof == null) ? 0 : identityProof.hashCode();
        h *= 1000003;
        h ^= (registrationReceipt == null) ? 0 : registrationReceipt.hashCode();
        h *= 1000003;
        h ^= (registrationProof == null) ? 0 : registrationProof.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LegalDocuments> {
      /**
       * One mapper per document type, built once and reused by every map call.
       */
      final IdentityProof.Mapper identityProofFieldMapper = new IdentityProof.Mapper();

      final RegistrationReceipt.Mapper registrationReceiptFieldMapper = new RegistrationReceipt.Mapper();

      final RegistrationProof.Mapper registrationProofFieldMapper = new RegistrationProof.Mapper();

      @Override
      public LegalDocuments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback runs only when the identityProof object is present. Otherwise readObject
        // returns null, which the constructor accepts.
        final IdentityProof identityProof = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<IdentityProof>() {
          @Override
          public IdentityProof read(ResponseReader reader) {
            return identityProofFieldMapper.map(reader);
          }
        });
        final RegistrationReceipt registrationReceipt = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<RegistrationReceipt>() {
          @Override
          public RegistrationReceipt read(ResponseReader reader) {
            return registrationReceiptFieldMapper.map(reader);
          }
        });
        final RegistrationProof registrationProof = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<RegistrationProof>() {
          @Override
          public RegistrationProof read(ResponseReader reader) {
            return registrationProofFieldMapper.map(reader);
          }
        });
        return new LegalDocuments(__typename, identityProof, registrationReceipt, registrationProof);
      }
    }
  }

  /**
   * Payment details fetched only when withLegalInformation is true. iban is the single optional
   * field.
   */
  public static class PaymentInformation {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("iban", "iban", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String iban;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public PaymentInformation(String __typename, String iban) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // iban may be null, and equals and hashCode treat it null-safely.
      this.iban = iban;
    }

    public String __typename() {
      return this.__typename;
    }

    public String iban() {
      return this.iban;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes iban as a plain string, null included, with no conversion.
          writer.writeString($responseFields[1], iban);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PaymentInformation{"
          + "__typename=" + __typename + ", "
          + "iban=" + iban
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PaymentInformation) {
        PaymentInformation that = (PaymentInformation) o;
        return (this.__typename.equals(that.__typename))
         && ((this.iban == null) ? (that.iban == null) : this.iban.equals(that.iban));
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
        h ^= (iban == null) ? 0 : iban.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PaymentInformation> {
      @Override
      public PaymentInformation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Read as a plain string; the value is not checked or reformatted.
        final String iban = reader.readString($responseFields[1]);
        return new PaymentInformation(__typename, iban);
      }
    }
  }

  /**
   * Legal details of an expert, fetched only when withLegalInformation is true. country and
   * legalType are required. Every other field may be null.
   */
  public static class LegalInformation {
    /**
     * country, legalType and nationality are declared as string fields because they arrive as raw
     * enum strings. birthDate is a DATE custom scalar, and vatRate is a nullable Int.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("address", "address", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("city", "city", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("country", "country", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("legalType", "legalType", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("registrationNumber", "registrationNumber", null, true, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("birthDate", "birthDate", null, true, CustomType.DATE, Collections.<Condition>emptyList()),
      ResponseField.forString("nationality", "nationality", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("vatNumber", "vatNumber", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("vatRate", "vatRate", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String name;

    final String address;

    final String city;

    final String zip;

    /**
     * Typed as the Country enum here, whereas AsExpert.country is kept as the raw String the
     * server sends.
     */
    final Country country;

    final ExpertLegalInformationLegalType legalType;

    final String registrationNumber;

    final Date birthDate;

    final Country nationality;

    final String vatNumber;

    /**
     * Boxed so that an absent rate stays null instead of becoming 0.
     */
    final Integer vatRate;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public LegalInformation(String __typename, String name,
        String address, String city, String zip,
        Country country, ExpertLegalInformationLegalType legalType,
        String registrationNumber, Date birthDate,
        Country nationality, String vatNumber, Integer vatRate) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.address = address;
      this.city = city;
      this.zip = zip;
      // Required enum fields: a response without them cannot produce LegalInformation.
      this.country = Utils.checkNotNull(country, "country == null");
      this.legalType = Utils.checkNotNull(legalType, "legalType == null");
      this.registrationNumber = registrationNumber;
      this.birthDate = birthDate;
      this.nationality = nationality;
      this.vatNumber = vatNumber;
      this.vatRate = vatRate;
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public String address() {
      return this.address;
    }

    public String city() {
      return this.city;
    }

    public String zip() {
      return this.zip;
    }

    public Country country() {
      return this.country;
    }

    public ExpertLegalInformationLegalType legalType() {
      return this.legalType;
    }

    public String registrationNumber() {
      return this.registrationNumber;
    }

    public Date birthDate() {
      return this.birthDate;
    }

    public Country nationality() {
      return this.nationality;
    }

    public String vatNumber() {
      return this.vatNumber;
    }

    public Integer vatRate() {
      return this.vatRate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], address);
          writer.writeString($responseFields[3], city);
          writer.writeString($responseFields[4], zip);
          // Calls rawValue() without a null guard, relying on the constructor's check that country
          // and legalType are set.
          writer.writeString($responseFields[5], country.rawValue());
          writer.writeString($responseFields[6], legalType.rawValue());
          writer.writeString($responseFields[7], registrationNumber);
          // The cast matches the forCustomType factory at index 8, and the DATE adapter converts
          // birthDate back to its JSON form.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[8], birthDate);
          // nationality is optional, so it is guarded before rawValue(). A null nationality is
          // written as a null string.
          writer.writeString($responseFields[9], nationality != null ? nationality.rawValue() : null);
          writer.writeString($responseFields[10], vatNumber);
          // writeInt takes the boxed Integer, so a null vatRate is written as null.
          writer.writeInt($responseFields[11], vatRate);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LegalInformation{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "address=" + address + ", "
          + "city=" + city + ", "
          + "zip=" + zip + ", "
          + "country=" + country + ", "
          + "legalType=" + legalType + ", "
          + "registrationNumber=" + registrationNumber + ", "
          + "birthDate=" + birthDate + ", "
          + "nationality=" + nationality + ", "
          + "vatNumber=" + vatNumber + ", "
          + "vatRate=" + vatRate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LegalInformation) {
        LegalInformation that = (LegalInformation) o;
        return (this.__typename.equals(that.__typename))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.address == null) ? (that.address == null) : this.address.equals(that.address))
         && ((this.city == null) ? (that.city == null) : this.city.equals(that.city))
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip))
         && (this.country.equals(that.country))
         && (this.legalType.equals(that.legalType))
         && ((this.registrationNumber == null) ? (that.registrationNumber == null) : this.registrationNumber.equals(that.registrationNumber))
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.nationality == null) ? (that.nationality == null) : this.nationality.equals(that.nationality))
         && ((this.vatNumber == null) ? (that.vatNumber == null) : this.vatNumber.equals(that.vatNumber))
         && ((this.vatRate == null) ? (that.vatRate == null) : this.vatRate.equals(that.vatRate));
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
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (address == null) ? 0 : address.hashCode();
        h *= 1000003;
        h ^= (city == null) ? 0 : city.hashCode();
        h *= 1000003;
        h ^= (zip == null) ? 0 : zip.hashCode();
        h *= 1000003;
        h ^= country.hashCode();
        h *= 1000003;
        h ^= legalType.hashCode();
        h *= 1000003;
        h ^= (registrationNumber == null) ? 0 : registrationNumber.hashCode();
        h *= 1000003;
        h ^= (birthDate == null) ? 0 : birthDate.hashCode();
        h *= 1000003;
        h ^= (nationality == null) ? 0 : nationality.hashCode();
        h *= 1000003;
        h ^= (vatNumber == null) ? 0 : vatNumber.hashCode();
        h *= 1000003;
        h ^= (vatRate == null) ? 0 : vatRate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LegalInformation> {
      @Override
      public LegalInformation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String address = reader.readString($responseFields[2]);
        final String city = reader.readString($responseFields[3]);
        final String zip = reader.readString($responseFields[4]);
        final String countryStr = reader.readString($responseFields[5]);
        // A present string becomes a Country through safeValueOf. A missing one stays null and
        // fails the constructor, because country is required.
        final Country country = countryStr != null ? Country.safeValueOf(countryStr) : null;
        final String legalTypeStr = reader.readString($responseFields[6]);
        final ExpertLegalInformationLegalType legalType = legalTypeStr != null ? ExpertLegalInformationLegalType.safeValueOf(legalTypeStr) : null;
        final String registrationNumber = reader.readString($responseFields[7]);
        // The cast assumes the adapter registered for CustomType.DATE produces java.util.Date.
        final Date birthDate = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[8]);
        final Country nationality;
        // nationality uses the same conversion as country, but null is allowed through because the
        // field is optional.
        String nationalityStr = reader.readString($responseFields[9]);
        nationality = nationalityStr != null ? Country.safeValueOf(nationalityStr) : null;
        final String vatNumber = reader.readString($responseFields[10]);
        // readInt returns a boxed Integer here, so an absent rate reaches the constructor as null.
        final Integer vatRate = reader.readInt($responseFields[11]);
        return new LegalInformation(__typename, name, address, city, zip, country, legalType, registrationNumber, birthDate, nationality, vatNumber, vatRate);
      }
    }
  }

  /**
   * Built when the user's __typename is Expert. It repeats the five shared User fields and adds
   * the fields from the query's Expert fragment. Fields gated by the two boolean variables are
   * null when their variable is false.
   */
  public static class AsExpert implements User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("lastName", "lastName", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("pseudo", "pseudo", null, true, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("avatarUrl", "avatarUrl", null, true, CustomType.URL, Collections.<Condition>emptyList()),
      ResponseField.forString("biography", "biography", null, true, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME, Collections.<Condition>emptyList()),
      ResponseField.forString("city", "city", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("withLegalInformation", false))),
      ResponseField.forString("country", "country", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("withLegalInformation", false))),
      ResponseField.forBoolean("isFinanceAccountCreated", "isFinanceAccountCreated", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("withLegalInformation", false))),
      ResponseField.forObject("legalInformation", "legalInformation", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("withLegalInformation", false))),
      ResponseField.forObject("paymentInformation", "paymentInformation", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("withLegalInformation", false))),
      ResponseField.forObject("legalDocuments", "legalDocuments", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("withLegalInformation", false))),
      ResponseField.forList("rewards", "rewards", new UnmodifiableMapBuilder<String, Object>(1)
        .put("lang", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "lang")
          .build())
        .build(), true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("ibbu", false))),
      ResponseField.forObject("communityScore", "communityScore", null, true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("ibbu", false)))
    };

    final String __typename;

    final String lastName;

    final String firstName;

    final String pseudo;

    final URL avatarUrl;

    final String biography;

    /**
     * createdAt is a DATETIME custom scalar and is required. The other expert-only fields may be
     * null.
     */
    final Date createdAt;

    final String city;

    /**
     * Kept as the raw string from the response. Unlike LegalInformation.country, it is not
     * converted to the Country enum.
     */
    final String country;

    final Boolean isFinanceAccountCreated;

    final LegalInformation legalInformation;

    final PaymentInformation paymentInformation;

    final LegalDocuments legalDocuments;

    /**
     * Null when ibbu is false. When present, it holds one Reward per element of the response list,
     * in response order.
     */
    final List<Reward> rewards;

    final CommunityScore communityScore;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsExpert(String __typename, String lastName,
        String firstName, String pseudo, URL avatarUrl,
        String biography, Date createdAt, String city,
        String country, Boolean isFinanceAccountCreated,
        LegalInformation legalInformation, PaymentInformation paymentInformation,
        LegalDocuments legalDocuments, List<Reward> rewards,
        CommunityScore communityScore) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      this.firstName = firstName;
      this.pseudo = pseudo;
      this.avatarUrl = avatarUrl;
      this.biography = biography;
      // createdAt is the only expert-specific field checked for null, because every other expert
      // field is optional or gated.
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.city = city;
      this.country = country;
      this.isFinanceAccountCreated = isFinanceAccountCreated;
      this.legalInformation = legalInformation;
      this.paymentInformation = paymentInformation;
      this.legalDocuments = legalDocuments;
      // The list reference is stored as given, so the immutability of AsExpert covers the
      // reference but not the list's contents.
      this.rewards = rewards;
      this.communityScore = communityScore;
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    @Override
    public String lastName() {
      return this.lastName;
    }

    @Override
    public String firstName() {
      return this.firstName;
    }

    @Override
    public String pseudo() {
      return this.pseudo;
    }

    @Override
    public URL avatarUrl() {
      return this.avatarUrl;
    }

    public String biography() {
      return this.biography;
    }

    public Date createdAt() {
      return this.createdAt;
    }

    public String city() {
      return this.city;
    }

    public String country() {
      return this.country;
    }

    public Boolean isFinanceAccountCreated() {
      return this.isFinanceAccountCreated;
    }

    public LegalInformation legalInformation() {
      return this.legalInformation;
    }

    public PaymentInformation paymentInformation() {
      return this.paymentInformation;
    }

    public LegalDocuments legalDocuments() {
      return this.legalDocuments;
    }

    public List<Reward> rewards() {
      return this.rewards;
    }

    public CommunityScore communityScore() {
      return this.communityScore;
    }

    /**
     * Overrides the User method, so Data's marshaller can write whichever User implementation the
     * mapper chose.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], lastName);
          writer.writeString($responseFields[2], firstName);
          writer.writeString($responseFields[3], pseudo);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], avatarUrl);
          writer.writeString($responseFields[5], biography);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], createdAt);
          writer.writeString($responseFields[7], city);
          writer.writeString($responseFields[8], country);
          writer.writeBoolean($responseFields[9], isFinanceAccountCreated);
          // Each optional object is guarded so that a field skipped by its condition is written as
          // null instead of dereferencing null.
          writer.writeObject($responseFields[10], legalInformation != null ? legalInformation.marshaller() : null);
          writer.writeObject($responseFields[11], paymentInformation != null ? paymentInformation.marshaller() : null);
          writer.writeObject($responseFields[12], legalDocuments != null ? legalDocuments.marshaller() : null);
          // The ListWriter is a callback: the writer passes it the rewards list, and it writes
          // each Reward as a nested object in list order.
          writer.writeList($responseFields[13], rewards, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Reward item : (List<Reward>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
          writer.writeObject($responseFields[14], communityScore != null ? communityScore.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsExpert{"
          + "__typename=" + __typename + ", "
          + "lastName=" + lastName + ", "
          + "firstName=" + firstName + ", "
          + "pseudo=" + pseudo + ", "
          + "avatarUrl=" + avatarUrl + ", "
          + "biography=" + biography + ", "
          + "createdAt=" + createdAt + ", "
          + "city=" + city + ", "
          + "country=" + country + ", "
          + "isFinanceAccountCreated=" + isFinanceAccountCreated + ", "
          + "legalInformation=" + legalInformation + ", "
          + "paymentInformation=" + paymentInformation + ", "
          + "legalDocuments=" + legalDocuments + ", "
          + "rewards=" + rewards + ", "
          + "communityScore=" + communityScore
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsExpert) {
        AsExpert that = (AsExpert) o;
        return (this.__typename.equals(that.__typename))
         && (this.lastName.equals(that.lastName))
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.pseudo == null) ? (that.pseudo == null) : this.pseudo.equals(that.pseudo))
         && ((this.avatarUrl == null) ? (that.avatarUrl == null) : this.avatarUrl.equals(that.avatarUrl))
         && ((this.biography == null) ? (that.biography == null) : this.biography.equals(that.biography))
         && (this.createdAt.equals(that.createdAt))
         && ((this.city == null) ? (that.city == null) : this.city.equals(that.city))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && ((this.isFinanceAccountCreated == null) ? (that.isFinanceAccountCreated == null) : this.isFinanceAccountCreated.equals(that.isFinanceAccountCreated))
         && ((this.legalInformation == null) ? (that.legalInformation == null) : this.legalInformation.equals(that.legalInformation))
         && ((this.paymentInformation == null) ? (that.paymentInformation == null) : this.paymentInformation.equals(that.paymentInformation))
         && ((this.legalDocuments == null) ? (that.legalDocuments == null) : this.legalDocuments.equals(that.legalDocuments))
         && ((this.rewards == null) ? (that.rewards == null) : this.rewards.equals(that.rewards))
         && ((this.communityScore == null) ? (that.communityScore == null) : this.communityScore.equals(that.communityScore));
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
        h ^= lastName.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (pseudo == null) ? 0 : pseudo.hashCode();
        h *= 1000003;
        h ^= (avatarUrl == null) ? 0 : avatarUrl.hashCode();
        h *= 1000003;
        h ^= (biography == null) ? 0 : biography.hashCode();
        h *= 1000003;
        h ^= createdAt.hashCode();
        h *= 1000003;
        h ^= (city == null) ? 0 : city.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (isFinanceAccountCreated == null) ? 0 : isFinanceAccountCreated.hashCode();
        h *= 1000003;
        h ^= (legalInformation == null) ? 0 : legalInformation.hashCode();
        h *= 1000003;
        h ^= (paymentInformation == null) ? 0 : paymentInformation.hashCode();
        h *= 1000003;
        h ^= (legalDocuments == null) ? 0 : legalDocuments.hashCode();
        h *= 1000003;
        // A null rewards list contributes 0. A present list contributes its List.hashCode, which
        // combines each Reward's memoized hash in order.
        h ^= (rewards == null) ? 0 : rewards.hashCode();
        h *= 1000003;
        h ^= (communityScore == null) ? 0 : communityScore.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsExpert> {
      /**
       * Child mappers for every nested object type, built once per AsExpert.Mapper and reused for
       * every map call.
       */
      final LegalInformation.Mapper legalInformationFieldMapper = new LegalInformation.Mapper();

      final PaymentInformation.Mapper paymentInformationFieldMapper = new PaymentInformation.Mapper();

      final LegalDocuments.Mapper legalDocumentsFieldMapper = new LegalDocuments.Mapper();

      final Reward.Mapper rewardFieldMapper = new Reward.Mapper();

      final CommunityScore.Mapper communityScoreFieldMapper = new CommunityScore.Mapper();

      @Override
      public AsExpert map(ResponseReader reader) {
        // Reads the fields in $responseFields order. A gated field whose variable is false comes
        // back as null, which the nullable fields below accept.
        final String __typename = reader.readString($responseFields[0]);
        final String lastName = reader.readString($responseFields[1]);
        final String firstName = reader.readString($responseFields[2]);
        final String pseudo = reader.readString($responseFields[3]);
        final URL avatarUrl = (URL) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final String biography = reader.readString($responseFields[5]);
        // The cast assumes the DATETIME adapter yields java.util.Date. createdAt must then be
        // non-null to pass the constructor.
        final Date createdAt = (Date) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
        final String city = reader.readString($responseFields[7]);
        final String country = reader.readString($responseFields[8]);
        final Boolean isFinanceAccountCreated = reader.readBoolean($responseFields[9]);
        final LegalInformation legalInformation = reader.readObject($responseFields[10], new ResponseReader.ObjectReader<LegalInformation>() {
          @Override
          public LegalInformation read(ResponseReader reader) {
            return legalInformationFieldMapper.map(reader);
          }
        });
        final PaymentInformation paymentInformation = reader.readObject($responseFields[11], new ResponseReader.ObjectReader<PaymentInformation>() {
          @Override
          public PaymentInformation read(ResponseReader reader) {
            return paymentInformationFieldMapper.map(reader);
          }
        });
        final LegalDocuments legalDocuments = reader.readObject($responseFields[12], new ResponseReader.ObjectReader<LegalDocuments>() {
          @Override
          public LegalDocuments read(ResponseReader reader) {
            return legalDocumentsFieldMapper.map(reader);
          }
        });
        // readList calls this ListReader once per element. Each element is read as an object
        // through the shared Reward mapper. When rewards is skipped or null, the reader returns
        // null.
        final List<Reward> rewards = reader.readList($responseFields[13], new ResponseReader.ListReader<Reward>() {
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
        // communityScore is read only when present, and its Mapper in turn reads the nested level.
        final CommunityScore communityScore = reader.readObject($responseFields[14], new ResponseReader.ObjectReader<CommunityScore>() {
          @Override
          public CommunityScore read(ResponseReader reader) {
            return communityScoreFieldMapper.map(reader);
          }
        });
        return new AsExpert(__typename, lastName, firstName, pseudo, avatarUrl, biography, createdAt, city, country, isFinanceAccountCreated, legalInformation, paymentInformation, legalDocuments, rewards, communityScore);
      }
    }
  }

  /**
   * Root of the parsed response. user may be null if the server returns no user, and
   * userSatisfaction is null unless ibbu was true.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("user", "user", new UnmodifiableMapBuilder<String, Object>(1)
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
          .build())
        .build(), true, Collections.<Condition>emptyList()),
      ResponseField.forObject("userSatisfaction", "userSatisfaction", new UnmodifiableMapBuilder<String, Object>(2)
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
          .build())
        .put("interval", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "interval")
          .build())
        .build(), true, Arrays.<Condition>asList(ResponseField.Condition.booleanCondition("ibbu", false)))
    };

    final User user;

    final UserSatisfaction userSatisfaction;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * No checks, because both top-level fields are optional.
     */
    public Data(User user, UserSatisfaction userSatisfaction) {
      this.user = user;
      this.userSatisfaction = userSatisfaction;
    }

    public User user() {
      return this.user;
    }

    public UserSatisfaction userSatisfaction() {
      return this.userSatisfaction;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // user.marshaller() dispatches to AsExpert or AsUser, whichever the mapper produced.
          writer.writeObject($responseFields[0], user != null ? user.marshaller() : null);
          writer.writeObject($responseFields[1], userSatisfaction != null ? userSatisfaction.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "user=" + user + ", "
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
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.user == null) ? (that.user == null) : this.user.equals(that.user))
         && ((this.userSatisfaction == null) ? (that.userSatisfaction == null) : this.userSatisfaction.equals(that.userSatisfaction));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        h *= 1000003;
        h ^= (userSatisfaction == null) ? 0 : userSatisfaction.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Polymorphic mapper that chooses between AsExpert and AsUser from the response's
       * __typename.
       */
      final User.Mapper userFieldMapper = new User.Mapper();

      final UserSatisfaction.Mapper userSatisfactionFieldMapper = new UserSatisfaction.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback runs only when user is present. For a null user, Data holds null.
        final User user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        final UserSatisfaction userSatisfaction = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<UserSatisfaction>() {
          @Override
          public UserSatisfaction read(ResponseReader reader) {
            return userSatisfactionFieldMapper.map(reader);
          }
        });
        return new Data(user, userSatisfaction);
      }
    }
  }

  /**
   * Variable values sent with the query. The constructor records them twice: as typed fields for
   * the accessors and in valueMap as a name-to-value map.
   */
  public static final class Variables extends Operation.Variables {
    private final Integer userId;

    private final Input<Locale> lang;

    private final Interval interval;

    private final boolean ibbu;

    private final boolean withLegalInformation;

    /**
     * LinkedHashMap keeps insertion order: userId, then lang when defined, interval, ibbu and
     * withLegalInformation. It is transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private, so values arrive only through ProfileQuery's constructor, which has already
     * checked userId, interval and the lang wrapper for null.
     */
    Variables(Integer userId, Input<Locale> lang, Interval interval,
        boolean ibbu, boolean withLegalInformation) {
      this.userId = userId;
      this.lang = lang;
      this.interval = interval;
      this.ibbu = ibbu;
      this.withLegalInformation = withLegalInformation;
      this.valueMap.put("userId", userId);
      // An absent lang leaves the key out of the map entirely. For example, a Builder that never
      // sets lang produces a four-entry map, while lang(null) produces five entries with lang
      // mapped to null.
      if (lang.defined) {
        this.valueMap.put("lang", lang.value);
      }
      this.valueMap.put("interval", interval);
      this.valueMap.put("ibbu", ibbu);
      this.valueMap.put("withLegalInformation", withLegalInformation);
    }

    public Integer userId() {
      return userId;
    }

    public Input<Locale> lang() {
      return lang;
    }

    public Interval interval() {
      return interval;
    }

    public boolean ibbu() {
      return ibbu;
    }

    public boolean withLegalInformation() {
      return withLegalInformation;
    }

    /**
     * Returns an unmodifiable view, so callers can read the variables but cannot change what this
     * instance sends.
     */
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    };

    /**
     * Writes the variables JSON. userId goes through the adapter for the LEGACYID custom scalar,
     * and interval writes itself through its own marshaller as a nested object.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("userId", CustomType.LEGACYID, userId);
          // Mirrors the valueMap rule: an absent lang writes nothing, and a defined one writes its
          // raw string, or an explicit null when its value is null.
          if (lang.defined) {
            writer.writeString("lang", lang.value != null ? lang.value.rawValue() : null);
          }
          writer.writeObject("interval", interval.marshaller());
          writer.writeBoolean("ibbu", ibbu);
          writer.writeBoolean("withLegalInformation", withLegalInformation);
        }
      };
    };
  }

  /**
   * Collects the variables step by step. build() enforces the same required values as the
   * ProfileQuery constructor.
   */
  public static final class Builder {
    private Integer userId;

    /**
     * Starts absent, so the lang variable is left out of the request unless a setter is called.
     */
    private Input<Locale> lang = Input.absent();

    private Interval interval;

    /**
     * Both flags default to false. Unless they are set, the query skips every gated expert field
     * and the userSatisfaction field.
     */
    private boolean ibbu;

    private boolean withLegalInformation;

    /**
     * Package-private, so outside code obtains a Builder through ProfileQuery.builder().
     */
    Builder() {
    }

    public Builder userId(Integer userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null. Calling lang(null)
     * therefore sends an explicit null, unlike never calling lang at all.
     */
    public Builder lang(Locale lang) {
      this.lang = Input.fromNullable(lang);
      return this;
    }

    public Builder interval(Interval interval) {
      this.interval = interval;
      return this;
    }

    public Builder ibbu(boolean ibbu) {
      this.ibbu = ibbu;
      return this;
    }

    public Builder withLegalInformation(boolean withLegalInformation) {
      this.withLegalInformation = withLegalInformation;
      return this;
    }

    /**
     * Accepts a ready-made Input, so a caller can pass Input.absent() again. Only the wrapper
     * itself must be non-null.
     */
    public Builder langInput(Input<Locale> lang) {
      this.lang = Utils.checkNotNull(lang, "lang == null");
      return this;
    }

    /**
     * userId and interval have no defaults, so build() fails here when either setter was never
     * called. The booleans and lang always have a value.
     */
    public ProfileQuery build() {
      Utils.checkNotNull(userId, "userId == null");
      Utils.checkNotNull(interval, "interval == null");
      return new ProfileQuery(userId, lang, interval, ibbu, withLegalInformation);
    }
  }

  /**
   * Common view of the user field over AsExpert and AsUser. Expert-only fields are reached by
   * casting to AsExpert.
   */
  public interface User {
    String __typename();

    String lastName();

    String firstName();

    String pseudo();

    URL avatarUrl();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<User> {
      /**
       * A single fragment entry whose type condition lists only Expert. The reader applies the
       * nested mapper only when the response's __typename is Expert.
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Expert"})))
      };

      final AsExpert.Mapper asExpertFieldMapper = new AsExpert.Mapper();

      final AsUser.Mapper asUserFieldMapper = new AsUser.Mapper();

      @Override
      public User map(ResponseReader reader) {
        // readFragment runs the callback when __typename satisfies the Expert condition and
        // returns null otherwise. A non-null result therefore means the user is an expert.
        final AsExpert asExpert = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsExpert>() {
          @Override
          public AsExpert read(ResponseReader reader) {
            return asExpertFieldMapper.map(reader);
          }
        });
        if (asExpert != null) {
          return asExpert;
        }
        // Fallback for every other type name: it reads the five shared fields from the same reader
        // into an AsUser.
        return asUserFieldMapper.map(reader);
      }
    }
  }
}
