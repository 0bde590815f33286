/*
 * Holds an optional set of changes to an expert's profile and turns them into GraphQL input fields
 * for an Apollo request. Each of the eight fields is wrapped in an Input, whose defined flag
 * separates a field that was never set from one that was set to null. Callers fill a Builder,
 * where every field starts absent, and then call build(). The marshaller later walks the fields in
 * a fixed order and writes only the defined ones. hashCode and equals work on the wrappers rather
 * than on the bare values.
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
 * Use this input to improve your expert's profile, by filling:<br>
 * <br>
 * - lastName: an expert's surname.<br>
 * <br>
 * - firstName: an expert's forename.<br>
 * <br>
 * - pseudo: an expert's pseudonym.<br>
 * <br>
 * - avatarUrl: an expert's avatar URL address.<br>
 * <br>
 * - interfaceLanguage: an expert's general tool's interface langage.<br>
 * <br>
 */
public final class ExpertUpdateInput implements InputType {
  /**
   * Every field is final and is set once by the constructor. None may be a null reference, because
   * the marshaller, hashCode and equals dereference each one without a check. The Builder keeps
   * that rule by starting each field at Input.absent() and null-checking its Input setters.
   */
  private final Input<String> lastName;

  private final Input<String> firstName;

  private final Input<String> pseudo;

  private final Input<URL> avatarUrl;

  private final Input<Locale> interfaceLanguage;

  private final Input<String> biography;

  private final Input<PhoneNumberInput> phoneNumber;

  private final Input<List<Language>> spokenLanguages;

  /**
   * Cached hash, meaningful only once $hashCodeMemoized is true. transient keeps it out of
   * serialized state, and volatile makes a stored value visible to other threads.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so code outside the package must go through builder(). The wrappers are
   * stored exactly as given, with no checks.
   */
  ExpertUpdateInput(Input<String> lastName, Input<String> firstName, Input<String> pseudo,
      Input<URL> avatarUrl, Input<Locale> interfaceLanguage, Input<String> biography,
      Input<PhoneNumberInput> phoneNumber, Input<List<Language>> spokenLanguages) {
    this.lastName=lastName;
    this.firstName=firstName;
    this.pseudo=pseudo;
    this.avatarUrl=avatarUrl;
    this.interfaceLanguage=interfaceLanguage;
    this.biography=biography;
    this.phoneNumber=phoneNumber;
    this.spokenLanguages=spokenLanguages;
  }

  /**
   * Each getter returns the wrapped value. That value is null both for an absent field and for one
   * set to null, so the getters cannot tell those two cases apart.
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

  public PhoneNumberInput phoneNumber() {
    return this.phoneNumber.value;
  }

  public List<Language> spokenLanguages() {
    return this.spokenLanguages.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new marshaller that reads this instance's fields when marshal runs. Because the
   * fields are final, it produces the same output whenever it is called.
   */
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // A field is written only when it is defined. An absent field is left out entirely, while
        // a field defined with a null value is written as an explicit null; GraphQL input treats
        // the two differently.
        if (ExpertUpdateInput.this.lastName.defined) {
          writer.writeString("lastName", ExpertUpdateInput.this.lastName.value);
        }
        if (ExpertUpdateInput.this.firstName.defined) {
          writer.writeString("firstName", ExpertUpdateInput.this.firstName.value);
        }
        if (ExpertUpdateInput.this.pseudo.defined) {
          writer.writeString("pseudo", ExpertUpdateInput.this.pseudo.value);
        }
        if (ExpertUpdateInput.this.avatarUrl.defined) {
          // The URL is passed to writeCustom together with the CustomType.URL scalar, so the
          // writer encodes it for that scalar. A defined null goes through as null.
          writer.writeCustom("avatarUrl", CustomType.URL, ExpertUpdateInput.this.avatarUrl.value != null ? ExpertUpdateInput.this.avatarUrl.value : null);
        }
        if (ExpertUpdateInput.this.interfaceLanguage.defined) {
          // The interface language is sent as its rawValue() string, and a defined null becomes a
          // null string.
          writer.writeString("interfaceLanguage", ExpertUpdateInput.this.interfaceLanguage.value != null ? ExpertUpdateInput.this.interfaceLanguage.value.rawValue() : null);
        }
        if (ExpertUpdateInput.this.biography.defined) {
          writer.writeString("biography", ExpertUpdateInput.this.biography.value);
        }
        if (ExpertUpdateInput.this.phoneNumber.defined) {
          // The phone number is written as a nested object by its own marshaller. A defined null
          // writes a null object instead.
          writer.writeObject("phoneNumber", ExpertUpdateInput.this.phoneNumber.value != null ? ExpertUpdateInput.this.phoneNumber.value.marshaller() : null);
        }
        if (ExpertUpdateInput.this.spokenLanguages.defined) {
          // A null list gives a null ListWriter. Otherwise each element is written in list order
          // as its rawValue(), with a null element written as a null string. For example, two
          // languages produce two strings, and an empty list produces an empty list.
          writer.writeList("spokenLanguages", ExpertUpdateInput.this.spokenLanguages.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Language $item : ExpertUpdateInput.this.spokenLanguages.value) {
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
    // Computes the hash once. h starts at 1, and for each field in declaration order it is
    // multiplied by 1000003 and then XORed with that field's Input hash, so the first step gives
    // 1000003 ^ lastName.hashCode(). The int product may overflow and wrap, which only mixes the
    // bits further.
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
      h ^= phoneNumber.hashCode();
      h *= 1000003;
      h ^= spokenLanguages.hashCode();
      // The hash is stored before the flag is set, so a thread that sees the flag as true also
      // reads the finished value. If two threads race, both compute the same number from the same
      // final fields.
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
    // Only another ExpertUpdateInput can be equal, and only when all eight Input wrappers match
    // pair by pair. So a field set to null differs from an absent one.
    if (o instanceof ExpertUpdateInput) {
      ExpertUpdateInput that = (ExpertUpdateInput) o;
      return this.lastName.equals(that.lastName)
       && this.firstName.equals(that.firstName)
       && this.pseudo.equals(that.pseudo)
       && this.avatarUrl.equals(that.avatarUrl)
       && this.interfaceLanguage.equals(that.interfaceLanguage)
       && this.biography.equals(that.biography)
       && this.phoneNumber.equals(that.phoneNumber)
       && this.spokenLanguages.equals(that.spokenLanguages);
    }
    return false;
  }

  /**
   * Collects field values until build() is called. Every field starts as Input.absent(), so any
   * field the caller never sets is left out of the marshalled input.
   */
  public static final class Builder {
    private Input<String> lastName = Input.absent();

    private Input<String> firstName = Input.absent();

    private Input<String> pseudo = Input.absent();

    private Input<URL> avatarUrl = Input.absent();

    private Input<Locale> interfaceLanguage = Input.absent();

    private Input<String> biography = Input.absent();

    private Input<PhoneNumberInput> phoneNumber = Input.absent();

    private Input<List<Language>> spokenLanguages = Input.absent();

    Builder() {
    }

    /**
     * The plain setters wrap their argument with Input.fromNullable, which marks the field as
     * defined even for null. For example, lastName(null) sends an explicit null rather than
     * leaving the field out.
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

    public Builder phoneNumber(PhoneNumberInput phoneNumber) {
      this.phoneNumber = Input.fromNullable(phoneNumber);
      return this;
    }

    public Builder spokenLanguages(List<Language> spokenLanguages) {
      this.spokenLanguages = Input.fromNullable(spokenLanguages);
      return this;
    }

    /**
     * The Input setters take a wrapper directly, so a caller can pass Input.absent() to unset a
     * field again. A null wrapper is rejected by checkNotNull, which throws a NullPointerException
     * carrying the given message.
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

    public Builder phoneNumberInput(Input<PhoneNumberInput> phoneNumber) {
      this.phoneNumber = Utils.<Input<PhoneNumberInput>>checkNotNull(phoneNumber, "phoneNumber == null");
      return this;
    }

    public Builder spokenLanguagesInput(Input<List<Language>> spokenLanguages) {
      this.spokenLanguages = Utils.<Input<List<Language>>>checkNotNull(spokenLanguages, "spokenLanguages == null");
      return this;
    }

    /**
     * Hands the current wrappers to the constructor. Later setter calls replace the builder's
     * wrappers rather than change them, so they do not affect an instance that was already built.
     */
    public ExpertUpdateInput build() {
      return new ExpertUpdateInput(lastName, firstName, pseudo, avatarUrl, interfaceLanguage, biography, phoneNumber, spokenLanguages);
    }
  }
}
