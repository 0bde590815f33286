/*
 * Builds and decodes a GraphQL query with no variables that returns the signed-in user together
 * with two configuration lists: phone country codes, and mission countries with their permitted
 * legal types. Data.Mapper reads the three top-level fields in turn. It hands the user to
 * User.Mapper, which chooses AsExpert or AsUser from __typename, and hands each list item to that
 * item's own mapper. Every model type has a $responseFields array whose indexes its mapper and
 * marshaller share, so reading and writing go through fields in the same order. Parsing goes from
 * bytes to a BufferedSource, then to Apollo's parser, then through these mappers.
 */
package com.quavitro.messenger.core;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;
import com.quavitro.messenger.core.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import com.quavitro.messenger.core.type.Country;
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType;

/**
 * The signed-in user's names, and for an expert the phone number and legal information, with the
 * phone country codes and mission countries offered (onboarding's personal information step), in
 * the form of the Apollo-generated classes beside it.
 */
public final class PersonalInformationQuery implements Query<PersonalInformationQuery.Data, PersonalInformationQuery.Data, Operation.Variables> {
  /**
   * Fixed constant returned by operationId(); with no variables, every instance sends the same id
   * and document.
   */
  public static final String OPERATION_ID = "f708192a3b4c5d6e7f8091a2b3c4d5e6f708192a3b4c5d6e7f8091a2b3c4d5e6";

  /**
   * The ... on Expert fragment selects phoneNumber and legalInformation only for experts.
   * User.Mapper mirrors this by reading those two fields only when __typename is Expert.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query PersonalInformation {\n"
        + "  user {\n"
        + "    __typename\n"
        + "    id\n"
        + "    firstName\n"
        + "    lastName\n"
        + "    pseudo\n"
        + "    ... on Expert {\n"
        + "      phoneNumber {\n"
        + "        __typename\n"
        + "        countryCode\n"
        + "        nationalNumber\n"
        + "      }\n"
        + "      legalInformation {\n"
        + "        __typename\n"
        + "        country\n"
        + "        legalType\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  phoneNumberCountryCodeConfigurations {\n"
        + "    __typename\n"
        + "    country\n"
        + "    code\n"
        + "  }\n"
        + "  missionCountryConfigurations {\n"
        + "    __typename\n"
        + "    country\n"
        + "    legalTypes\n"
        + "    defaultLegalType\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "PersonalInformation";
    }
  };

  private final Operation.Variables variables;

  /**
   * No arguments are needed, so the shared EMPTY_VARIABLES instance is used and there is nothing
   * to validate.
   */
  public PersonalInformationQuery() {
    this.variables = Operation.EMPTY_VARIABLES;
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
   * Data and the wrapped type are the same class, so the data passes through unchanged.
   */
  @Override
  public PersonalInformationQuery.Data wrapData(PersonalInformationQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<PersonalInformationQuery.Data> responseFieldMapper() {
    return new PersonalInformationQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Apollo's parser maps the response's data object through responseFieldMapper(), which creates a
   * new Data.Mapper on each call. Custom scalars such as LegacyId and PhoneNumberCountryCode are
   * decoded by scalarTypeAdapters.
   */
  @Override
  public Response<PersonalInformationQuery.Data> parse(
      final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Wraps the bytes in a new okio Buffer and reuses the source overload.
   */
  @Override
  public Response<PersonalInformationQuery.Data> parse(
      final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Without explicit adapters, these two overloads use ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<PersonalInformationQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<PersonalInformationQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Asks for the query document in the body and for no automatic persistence; the three-argument
   * overload exposes both choices.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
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

  /**
   * Has no settable fields; build() only returns a new query, the same as calling the public
   * constructor.
   */
  public static final class Builder {
    Builder() {
    }

    public PersonalInformationQuery build() {
      return new PersonalInformationQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * All three top-level fields are optional, so any of them may be null in Data. Index 0 is the
     * user, and 1 and 2 are the two configuration lists; the mapper and the marshaller both rely
     * on that order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("user", "user", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("phoneNumberCountryCodeConfigurations", "phoneNumberCountryCodeConfigurations", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("missionCountryConfigurations", "missionCountryConfigurations", null, true, Collections.<Condition>emptyList())
    };

    final User user;

    final List<PhoneNumberCountryCodeConfiguration> phoneNumberCountryCodeConfigurations;

    final List<MissionCountryConfiguration> missionCountryConfigurations;

    public Data(User user, List<PhoneNumberCountryCodeConfiguration> phoneNumberCountryCodeConfigurations,
        List<MissionCountryConfiguration> missionCountryConfigurations) {
      this.user = user;
      this.phoneNumberCountryCodeConfigurations = phoneNumberCountryCodeConfigurations;
      this.missionCountryConfigurations = missionCountryConfigurations;
    }

    public User user() {
      return this.user;
    }

    public List<PhoneNumberCountryCodeConfiguration> phoneNumberCountryCodeConfigurations() {
      return this.phoneNumberCountryCodeConfigurations;
    }

    public List<MissionCountryConfiguration> missionCountryConfigurations() {
      return this.missionCountryConfigurations;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null user is written as a null object rather than skipped; the user's own marshaller
          // decides whether expert fields follow.
          writer.writeObject($responseFields[0], user != null ? user.marshaller() : null);
          // Each configuration item writes itself, and list order is kept as received.
          writer.writeList($responseFields[1], phoneNumberCountryCodeConfigurations, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (PhoneNumberCountryCodeConfiguration item : (List<PhoneNumberCountryCodeConfiguration>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
          writer.writeList($responseFields[2], missionCountryConfigurations, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (MissionCountryConfiguration item : (List<MissionCountryConfiguration>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Each nested mapper is created once per Data.Mapper and reused for every item, since none
       * of them keeps per-item state.
       */
      final User.Mapper userFieldMapper = new User.Mapper();

      final PhoneNumberCountryCodeConfiguration.Mapper phoneNumberCountryCodeConfigurationFieldMapper = new PhoneNumberCountryCodeConfiguration.Mapper();

      final MissionCountryConfiguration.Mapper missionCountryConfigurationFieldMapper = new MissionCountryConfiguration.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Fields are read in $responseFields order: first the user, then the country code list,
        // then the mission country list.
        final User user = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        final List<PhoneNumberCountryCodeConfiguration> phoneNumberCountryCodeConfigurations = reader.readList($responseFields[1], new ResponseReader.ListReader<PhoneNumberCountryCodeConfiguration>() {
          @Override
          public PhoneNumberCountryCodeConfiguration read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PhoneNumberCountryCodeConfiguration>() {
              @Override
              public PhoneNumberCountryCodeConfiguration read(ResponseReader reader) {
                return phoneNumberCountryCodeConfigurationFieldMapper.map(reader);
              }
            });
          }
        });
        // Each element goes to the shared mission country mapper, so a response with two countries
        // gives a two-element list in the same order.
        final List<MissionCountryConfiguration> missionCountryConfigurations = reader.readList($responseFields[2], new ResponseReader.ListReader<MissionCountryConfiguration>() {
          @Override
          public MissionCountryConfiguration read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<MissionCountryConfiguration>() {
              @Override
              public MissionCountryConfiguration read(ResponseReader reader) {
                return missionCountryConfigurationFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(user, phoneNumberCountryCodeConfigurations, missionCountryConfigurations);
      }
    }
  }

  /**
   * The user; an expert reads as AsExpert, with its phone number and legal information, any
   * other user as AsUser.
   */
  public interface User {
    /**
     * Typed as Integer because the id is the LegacyId custom scalar, which the scalar adapters
     * decode.
     */
    Integer id();

    String firstName();

    String lastName();

    String pseudo();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<User> {
      /**
       * Covers the fields of both variants. Indexes 0 to 4 are common to every user, while 5 and 6
       * belong only to the Expert fragment; AsUser and AsExpert marshal by these same indexes. The
       * fragment fields carry no type condition here, so the typename check in map is what keeps
       * them from being read for other users.
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.LEGACYID, Collections.<Condition>emptyList()),
        ResponseField.forString("firstName", "firstName", null, true, Collections.<Condition>emptyList()),
        ResponseField.forString("lastName", "lastName", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("pseudo", "pseudo", null, true, Collections.<Condition>emptyList()),
        ResponseField.forObject("phoneNumber", "phoneNumber", null, true, Collections.<Condition>emptyList()),
        ResponseField.forObject("legalInformation", "legalInformation", null, true, Collections.<Condition>emptyList())
      };

      /**
       * Created once and reused, but only used when the user turns out to be an expert.
       */
      final PhoneNumber.Mapper phoneNumberFieldMapper = new PhoneNumber.Mapper();

      final LegalInformation.Mapper legalInformationFieldMapper = new LegalInformation.Mapper();

      @Override
      public User map(ResponseReader reader) {
        // The common fields are read first for every user, before the concrete type is decided.
        final String __typename = reader.readString($responseFields[0]);
        final Integer id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String firstName = reader.readString($responseFields[2]);
        final String lastName = reader.readString($responseFields[3]);
        final String pseudo = reader.readString($responseFields[4]);
        // Any __typename other than exactly Expert, including null, produces AsUser and skips the
        // fragment fields; a null typename then fails AsUser's null check.
        if (!"Expert".equals(__typename)) {
          return new AsUser(__typename, id, firstName, lastName, pseudo);
        }
        // Both expert fields are optional, so an expert without a phone number or legal
        // information gets null here rather than an error.
        final PhoneNumber phoneNumber = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<PhoneNumber>() {
          @Override
          public PhoneNumber read(ResponseReader reader) {
            return phoneNumberFieldMapper.map(reader);
          }
        });
        final LegalInformation legalInformation = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<LegalInformation>() {
          @Override
          public LegalInformation read(ResponseReader reader) {
            return legalInformationFieldMapper.map(reader);
          }
        });
        return new AsExpert(__typename, id, firstName, lastName, pseudo, phoneNumber, legalInformation);
      }
    }
  }

  /**
   * Holds the fields common to every user. firstName and pseudo may be null, while __typename, id
   * and lastName are required and checked on construction.
   */
  public static class AsUser implements User {
    final String __typename;

    final Integer id;

    final String firstName;

    final String lastName;

    final String pseudo;

    public AsUser(String __typename, Integer id, String firstName, String lastName, String pseudo) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.firstName = firstName;
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      this.pseudo = pseudo;
    }

    @Override
    public Integer id() {
      return this.id;
    }

    @Override
    public String firstName() {
      return this.firstName;
    }

    @Override
    public String lastName() {
      return this.lastName;
    }

    @Override
    public String pseudo() {
      return this.pseudo;
    }

    /**
     * Writes exactly the five common fields at User.Mapper indexes 0 to 4; AsExpert appends its
     * own fields after these.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(User.Mapper.$responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) User.Mapper.$responseFields[1], id);
          writer.writeString(User.Mapper.$responseFields[2], firstName);
          writer.writeString(User.Mapper.$responseFields[3], lastName);
          writer.writeString(User.Mapper.$responseFields[4], pseudo);
        }
      };
    }
  }

  /**
   * Adds the Expert fragment fields on top of AsUser; either may be null, matching their optional
   * declaration.
   */
  public static class AsExpert extends AsUser {
    final PhoneNumber phoneNumber;

    final LegalInformation legalInformation;

    public AsExpert(String __typename, Integer id, String firstName, String lastName, String pseudo,
        PhoneNumber phoneNumber, LegalInformation legalInformation) {
      super(__typename, id, firstName, lastName, pseudo);
      this.phoneNumber = phoneNumber;
      this.legalInformation = legalInformation;
    }

    public PhoneNumber phoneNumber() {
      return this.phoneNumber;
    }

    public LegalInformation legalInformation() {
      return this.legalInformation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      // Builds the base marshaller first and runs it first, so the written order matches
      // User.Mapper.$responseFields: the common fields, then phoneNumber at index 5 and
      // legalInformation at index 6.
      final ResponseFieldMarshaller userMarshaller = super.marshaller();
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          userMarshaller.marshal(writer);
          // A missing phone number or missing legal information is written as a null object.
          writer.writeObject(User.Mapper.$responseFields[5], phoneNumber != null ? phoneNumber.marshaller() : null);
          writer.writeObject(User.Mapper.$responseFields[6], legalInformation != null ? legalInformation.marshaller() : null);
        }
      };
    }
  }

  /**
   * Both parts of the number are required; countryCode goes through the PhoneNumberCountryCode
   * custom scalar and is held as a String.
   */
  public static class PhoneNumber {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("countryCode", "countryCode", null, false, CustomType.PHONENUMBERCOUNTRYCODE, Collections.<Condition>emptyList()),
      ResponseField.forString("nationalNumber", "nationalNumber", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String countryCode;

    final String nationalNumber;

    public PhoneNumber(String __typename, String countryCode, String nationalNumber) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.countryCode = Utils.checkNotNull(countryCode, "countryCode == null");
      this.nationalNumber = Utils.checkNotNull(nationalNumber, "nationalNumber == null");
    }

    public String countryCode() {
      return this.countryCode;
    }

    public String nationalNumber() {
      return this.nationalNumber;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], countryCode);
          writer.writeString($responseFields[2], nationalNumber);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<PhoneNumber> {
      @Override
      public PhoneNumber map(ResponseReader reader) {
        // Reads the three fields in index order straight into the constructor, so a missing value
        // fails that field's null check there.
        return new PhoneNumber(reader.readString($responseFields[0]),
            reader.<String>readCustomType((ResponseField.CustomTypeField) $responseFields[1]),
            reader.readString($responseFields[2]));
      }
    }
  }

  /**
   * country and legalType are enums carried as strings. The marshaller writes their raw values,
   * and the mapper converts them back with safeValueOf.
   */
  public static class LegalInformation {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forEnum("country", "country", null, false, Collections.<Condition>emptyList()),
      ResponseField.forEnum("legalType", "legalType", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Country country;

    final ExpertLegalInformationLegalType legalType;

    public LegalInformation(String __typename, Country country, ExpertLegalInformationLegalType legalType) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.country = Utils.checkNotNull(country, "country == null");
      this.legalType = Utils.checkNotNull(legalType, "legalType == null");
    }

    public Country country() {
      return this.country;
    }

    public ExpertLegalInformationLegalType legalType() {
      return this.legalType;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], country.rawValue());
          writer.writeString($responseFields[2], legalType.rawValue());
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<LegalInformation> {
      @Override
      public LegalInformation map(ResponseReader reader) {
        return new LegalInformation(reader.readString($responseFields[0]),
            Country.safeValueOf(reader.readString($responseFields[1])),
            ExpertLegalInformationLegalType.safeValueOf(reader.readString($responseFields[2])));
      }
    }
  }

  /**
   * One selectable phone country code: a country enum paired with its code, both required.
   */
  public static class PhoneNumberCountryCodeConfiguration {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forEnum("country", "country", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("code", "code", null, false, CustomType.PHONENUMBERCOUNTRYCODE, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Country country;

    final String code;

    public PhoneNumberCountryCodeConfiguration(String __typename, Country country, String code) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.country = Utils.checkNotNull(country, "country == null");
      this.code = Utils.checkNotNull(code, "code == null");
    }

    public Country country() {
      return this.country;
    }

    public String code() {
      return this.code;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], country.rawValue());
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], code);
        }
      };
    }

    /**
     * Uses the same conversions as PhoneNumber and LegalInformation: the country through
     * safeValueOf, and the code through the custom scalar adapter.
     */
    public static final class Mapper implements ResponseFieldMapper<PhoneNumberCountryCodeConfiguration> {
      @Override
      public PhoneNumberCountryCodeConfiguration map(ResponseReader reader) {
        return new PhoneNumberCountryCodeConfiguration(reader.readString($responseFields[0]),
            Country.safeValueOf(reader.readString($responseFields[1])),
            reader.<String>readCustomType((ResponseField.CustomTypeField) $responseFields[2]));
      }
    }
  }

  /**
   * One country where missions are possible, with its allowed legal types, which must be present,
   * and an optional default legal type.
   */
  public static class MissionCountryConfiguration {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forEnum("country", "country", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("legalTypes", "legalTypes", null, false, Collections.<Condition>emptyList()),
      ResponseField.forEnum("defaultLegalType", "defaultLegalType", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Country country;

    final List<ExpertLegalInformationLegalType> legalTypes;

    final ExpertLegalInformationLegalType defaultLegalType;

    public MissionCountryConfiguration(String __typename, Country country,
        List<ExpertLegalInformationLegalType> legalTypes, ExpertLegalInformationLegalType defaultLegalType) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.country = Utils.checkNotNull(country, "country == null");
      this.legalTypes = Utils.checkNotNull(legalTypes, "legalTypes == null");
      this.defaultLegalType = defaultLegalType;
    }

    public Country country() {
      return this.country;
    }

    public List<ExpertLegalInformationLegalType> legalTypes() {
      return this.legalTypes;
    }

    public ExpertLegalInformationLegalType defaultLegalType() {
      return this.defaultLegalType;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], country.rawValue());
          // Each legal type is written as its raw string, one list item per entry, in list order.
          writer.writeList($responseFields[2], legalTypes, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (ExpertLegalInformationLegalType item : (List<ExpertLegalInformationLegalType>) items) {
                listItemWriter.writeString(item.rawValue());
              }
            }
          });
          // A missing default is written as null rather than omitted.
          writer.writeString($responseFields[3], defaultLegalType != null ? defaultLegalType.rawValue() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<MissionCountryConfiguration> {
      @Override
      public MissionCountryConfiguration map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Country country = Country.safeValueOf(reader.readString($responseFields[1]));
        // Each element is read as a string and converted with safeValueOf, so two strings give two
        // enum values in the same order.
        final List<ExpertLegalInformationLegalType> legalTypes = reader.readList($responseFields[2], new ResponseReader.ListReader<ExpertLegalInformationLegalType>() {
          @Override
          public ExpertLegalInformationLegalType read(ResponseReader.ListItemReader listItemReader) {
            return ExpertLegalInformationLegalType.safeValueOf(listItemReader.readString());
          }
        });
        // Read as a string first so that a missing default stays null instead of being passed to
        // safeValueOf.
        final String defaultLegalType = reader.readString($responseFields[3]);
        return new MissionCountryConfiguration(__typename, country, legalTypes,
            defaultLegalType != null ? ExpertLegalInformationLegalType.safeValueOf(defaultLegalType) : null);
      }
    }
  }
}
