/*
 * Carries optional updates to a user's profile, including city and country, and serializes them as
 * GraphQL input fields for an Apollo request. Each of the nine fields is an Input, so "not given"
 * and "given as null" are kept apart. A Builder starts every field absent and lets callers set raw
 * values or whole Input wrappers, and build() freezes them into an immutable instance. When the
 * request is sent, marshal() writes the defined fields in declaration order and skips the rest.
 * Equality and the cached hash both depend on the wrapper state as well as on the values.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * Use this input to improve your user's profile, by filling:<br>
 * <br>
 * - lastName: an user's surname.<br>
 * <br>
 * - firstName: an user's forename.<br>
 * <br>
 * - pseudo: an user's pseudonym.<br>
 * <br>
 * - avatarUrl: an user's avatar URL address.<br>
 * <br>
 * - interfaceLanguage: an user's general tool's interface langage.<br>
 * <br>
 */
public final class UserInput implements InputType {
  /**
   * These wrappers are never null references: the Builder supplies Input.absent() by default and
   * null-checks wrappers passed in, and the marshaller, hashCode and equals all rely on that.
   */
  private final Input<String> lastName;

  private final Input<String> firstName;

  private final Input<String> pseudo;

  private final Input<URL> avatarUrl;

  private final Input<Locale> interfaceLanguage;

  private final Input<String> biography;

  private final Input<String> city;

  private final Input<String> country;

  private final Input<List<Language>> spokenLanguages;

  /**
   * Holds the hash after its first computation. It is transient so serialization leaves it out,
   * and volatile so other threads see the stored value.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so outside the package instances come from builder(). No checks are made
   * here.
   */
  UserInput(Input<String> lastName, Input<String> firstName, Input<String> pseudo,
      Input<URL> avatarUrl, Input<Locale> interfaceLanguage, Input<String> biography,
      Input<String> city, Input<String> country, Input<List<Language>> spokenLanguages) {
    this.lastName=lastName;
    this.firstName=firstName;
    this.pseudo=pseudo;
    this.avatarUrl=avatarUrl;
    this.interfaceLanguage=interfaceLanguage;
    this.biography=biography;
    this.city=city;
    this.country=country;
    this.spokenLanguages=spokenLanguages;
  }

  /**
   * The getters unwrap the value only. They return null for both an absent and a null-set field,
   * so the difference is lost at this level.
   */
  public String lastName() {
    return this.lastName.value;
  }

  public String firstName() {
    return this.firstName.value;
  }

  public String pseudo() {
    return this.pseudo.value;
  }

  public URL avatarUrl() {
    return this.avatarUrl.value;
  }

  public Locale interfaceLanguage() {
    return this.interfaceLanguage.value;
  }

  public String biography() {
    return this.biography.value;
  }

  public String city() {
    return this.city.value;
  }

  public String country() {
    return this.country.value;
  }

  public List<Language> spokenLanguages() {
    return this.spokenLanguages.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new marshaller bound to this instance, and its output is fixed because the
   * fields never change.
   */
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Absent fields produce no output at all, while a field defined as null is written as an
        // explicit null. Only the defined flag decides which case applies.
        if (UserInput.this.lastName.defined) {
          writer.writeString("lastName", UserInput.this.lastName.value);
        }
        if (UserInput.this.firstName.defined) {
          writer.writeString("firstName", UserInput.this.firstName.value);
        }
        if (UserInput.this.pseudo.defined) {
          writer.writeString("pseudo", UserInput.this.pseudo.value);
        }
        if (UserInput.this.avatarUrl.defined) {
          // The avatar URL goes through writeCustom with the CustomType.URL scalar, and a defined
          // null is passed as null.
          writer.writeCustom("avatarUrl", CustomType.URL, UserInput.this.avatarUrl.value != null ? UserInput.this.avatarUrl.value : null);
        }
        if (UserInput.this.interfaceLanguage.defined) {
          // The interface language travels as its rawValue() string, or as a null string when it
          // was set to null.
          writer.writeString("interfaceLanguage", UserInput.this.interfaceLanguage.value != null ? UserInput.this.interfaceLanguage.value.rawValue() : null);
        }
        if (UserInput.this.biography.defined) {
          writer.writeString("biography", UserInput.this.biography.value);
        }
        // City and country are plain strings, written as they are, including null when they were
        // set to null.
        if (UserInput.this.city.defined) {
          writer.writeString("city", UserInput.this.city.value);
        }
        if (UserInput.this.country.defined) {
          writer.writeString("country", UserInput.this.country.value);
        }
        if (UserInput.this.spokenLanguages.defined) {
          // With a null list the writer receives a null ListWriter. Otherwise each language is
          // written in order as its rawValue(), and a null entry as a null string. For example,
          // three entries produce three strings, and an empty list produces an empty list.
          writer.writeList("spokenLanguages", UserInput.this.spokenLanguages.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Language $item : UserInput.this.spokenLanguages.value) {
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // The first call folds the nine field hashes together. Starting from h = 1, each step
    // multiplies by 1000003 and XORs in the next Input's hash, so after the first step h is
    // 1000003 ^ lastName.hashCode(). Overflow wraps silently in int arithmetic, which is fine for
    // a hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= lastName.hashCode();
      h *= 1000003;
      h ^= firstName.hashCode();
      h *= 1000003;
      h ^= pseudo.hashCode();
      h *= 1000003;
      h ^= avatarUrl.hashCode();
      h *= 1000003;
      h ^= interfaceLanguage.hashCode();
      h *= 1000003;
      h ^= biography.hashCode();
      h *= 1000003;
      h ^= city.hashCode();
      h *= 1000003;
      h ^= country.hashCode();
      h *= 1000003;
      h ^= spokenLanguages.hashCode();
      // Writing the hash before raising the flag means any thread that reads the flag as true gets
      // the finished value. Threads that race simply compute the same result.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal only to another UserInput whose nine Input wrappers all match. An absent field and a
    // field explicitly set to null therefore make two instances unequal.
    if (o instanceof UserInput) {
      UserInput that = (UserInput) o;
      return this.lastName.equals(that.lastName)
       && this.firstName.equals(that.firstName)
       && this.pseudo.equals(that.pseudo)
       && this.avatarUrl.equals(that.avatarUrl)
       && this.interfaceLanguage.equals(that.interfaceLanguage)
       && this.biography.equals(that.biography)
       && this.city.equals(that.city)
       && this.country.equals(that.country)
       && this.spokenLanguages.equals(that.spokenLanguages);
    }
    return false;
  }

  /**
   * Gathers values before build(). All nine fields default to Input.absent(), so an untouched
   * field is omitted when the result is marshalled.
   */
  public static final class Builder {
    private Input<String> lastName = Input.absent();

    private Input<String> firstName = Input.absent();

    private Input<String> pseudo = Input.absent();

    private Input<URL> avatarUrl = Input.absent();

    private Input<Locale> interfaceLanguage = Input.absent();

    private Input<String> biography = Input.absent();

    private Input<String> city = Input.absent();

    private Input<String> country = Input.absent();

    private Input<List<Language>> spokenLanguages = Input.absent();

    Builder() {
    }

    /**
     * The value setters wrap the argument with Input.fromNullable, which always marks the field
     * defined. For example, city(null) makes the request carry city as an explicit null.
     */
    public Builder lastName(String lastName) {
      this.lastName = Input.fromNullable(lastName);
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = Input.fromNullable(firstName);
      return this;
    }

    public Builder pseudo(String pseudo) {
      this.pseudo = Input.fromNullable(pseudo);
      return this;
    }

    public Builder avatarUrl(URL avatarUrl) {
      this.avatarUrl = Input.fromNullable(avatarUrl);
      return this;
    }

    public Builder interfaceLanguage(Locale interfaceLanguage) {
      this.interfaceLanguage = Input.fromNullable(interfaceLanguage);
      return this;
    }

    public Builder biography(String biography) {
      this.biography = Input.fromNullable(biography);
      return this;
    }

    public Builder city(String city) {
      this.city = Input.fromNullable(city);
      return this;
    }

    public Builder country(String country) {
      this.country = Input.fromNullable(country);
      return this;
    }

    public Builder spokenLanguages(List<Language> spokenLanguages) {
      this.spokenLanguages = Input.fromNullable(spokenLanguages);
      return this;
    }

    /**
     * The Input setters accept a ready-made wrapper, which lets a caller restore Input.absent() to
     * drop a field. Passing a null wrapper makes checkNotNull throw a NullPointerException with
     * the field's message.
     */
    public Builder lastNameInput(Input<String> lastName) {
      this.lastName = Utils.<Input<String>>checkNotNull(lastName, "lastName == null");
      return this;
    }

    public Builder firstNameInput(Input<String> firstName) {
      this.firstName = Utils.<Input<String>>checkNotNull(firstName, "firstName == null");
      return this;
    }

    public Builder pseudoInput(Input<String> pseudo) {
      this.pseudo = Utils.<Input<String>>checkNotNull(pseudo, "pseudo == null");
      return this;
    }

    public Builder avatarUrlInput(Input<URL> avatarUrl) {
      this.avatarUrl = Utils.<Input<URL>>checkNotNull(avatarUrl, "avatarUrl == null");
      return this;
    }

    public Builder interfaceLanguageInput(Input<Locale> interfaceLanguage) {
      this.interfaceLanguage = Utils.<Input<Locale>>checkNotNull(interfaceLanguage, "interfaceLanguage == null");
      return this;
    }

    public Builder biographyInput(Input<String> biography) {
      this.biography = Utils.<Input<String>>checkNotNull(biography, "biography == null");
      return this;
    }

    public Builder cityInput(Input<String> city) {
      this.city = Utils.<Input<String>>checkNotNull(city, "city == null");
      return this;
    }

    public Builder countryInput(Input<String> country) {
      this.country = Utils.<Input<String>>checkNotNull(country, "country == null");
      return this;
    }

    public Builder spokenLanguagesInput(Input<List<Language>> spokenLanguages) {
      this.spokenLanguages = Utils.<Input<List<Language>>>checkNotNull(spokenLanguages, "spokenLanguages == null");
      return this;
    }

    /**
     * Passes the wrappers as they are now to the constructor. Because the setters replace wrappers
     * rather than change them, reusing the builder afterwards leaves earlier results unchanged.
     */
    public UserInput build() {
      return new UserInput(lastName, firstName, pseudo, avatarUrl, interfaceLanguage, biography, city, country, spokenLanguages);
    }
  }
}
