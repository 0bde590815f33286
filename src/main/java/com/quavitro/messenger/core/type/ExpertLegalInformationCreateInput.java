/*
 * Carries the legal details sent when creating an expert's legal information and turns them into
 * GraphQL input fields. Builder collects the values; country and legalType are required and stored
 * bare, while all other fields are wrapped in Input and start as absent. build() checks the two
 * required fields before calling the package-private constructor, and marshaller() always writes
 * those two while writing the wrapped fields only when defined. Enum values are sent by their raw
 * value, and the birth date goes through the DATE custom scalar.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Date;

public final class ExpertLegalInformationCreateInput implements InputType {
  private final Input<String> name;

  private final Input<String> address;

  private final Input<String> city;

  private final Input<String> zip;

  /**
   * Required field: held bare instead of wrapped, checked in build() and written on every marshal.
   */
  private final Country country;

  private final ExpertLegalInformationLegalType legalType;

  private final Input<String> registrationNumber;

  private final Input<Integer> vatRate;

  private final Input<String> vatNumber;

  /**
   * Optional, unlike country, so it may be absent, explicitly null or a value.
   */
  private final Input<Country> nationality;

  private final Input<Date> birthDate;

  private volatile transient int $hashCode;

  private volatile transient boolean $hashCodeMemoized;

   /**
    * Package-private, so instances come from Builder.build(), which has already rejected a null
    * country or legalType.
    */
   ExpertLegalInformationCreateInput(
      Input<String> name,
      Input<String> address,
      Input<String> city,
      Input<String> zip,
      Country country,
      ExpertLegalInformationLegalType legalType,
      Input<String> registrationNumber,
      Input<Integer> vatRate,
      Input<String> vatNumber,
      Input<Country> nationality,
      Input<Date> birthDate) {
    this.name = name;
    this.address = address;
    this.city = city;
    this.zip = zip;
    this.country = country;
    this.legalType = legalType;
    this.registrationNumber = registrationNumber;
    this.vatRate = vatRate;
    this.vatNumber = vatNumber;
    this.nationality = nationality;
    this.birthDate = birthDate;
  }

  public String name() {
    return this.name.value;
  }

  public String address() {
    return this.address.value;
  }

  public String city() {
    return this.city.value;
  }

  public String zip() {
    return this.zip.value;
  }

  /**
   * Never null for an instance made by build(), unlike the wrapped getters, which return null when
   * a field is absent.
   */
  public Country country() {
    return this.country;
  }

  public ExpertLegalInformationLegalType legalType() {
    return this.legalType;
  }

  public String registrationNumber() {
    return this.registrationNumber.value;
  }

  public Integer vatRate() {
    return this.vatRate.value;
  }

  public String vatNumber() {
    return this.vatNumber.value;
  }

  public Country nationality() {
    return this.nationality.value;
  }

  public Date birthDate() {
    return this.birthDate.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (name.defined) {
          writer.writeString("name", name.value);
        }
        if (address.defined) {
          writer.writeString("address", address.value);
        }
        if (city.defined) {
          writer.writeString("city", city.value);
        }
        if (zip.defined) {
          writer.writeString("zip", zip.value);
        }
        // Written without a defined check because both values are required; rawValue() yields the
        // schema string of each enum constant.
        writer.writeString("country", country.rawValue());
        writer.writeString("legalType", legalType.rawValue());
        if (registrationNumber.defined) {
          writer.writeString("registrationNumber", registrationNumber.value);
        }
        if (vatRate.defined) {
          // The value is an Integer and can be null when vatRate was set to null, in which case a
          // null is written.
          writer.writeInt("vatRate", vatRate.value);
        }
        if (vatNumber.defined) {
          writer.writeString("vatNumber", vatNumber.value);
        }
        if (nationality.defined) {
          // A defined null is written as null without calling rawValue(), so an explicit null
          // nationality does not fail.
          writer.writeString("nationality", nationality.value != null ? nationality.value.rawValue() : null);
        }
        if (birthDate.defined) {
          // writeCustom hands the Date to the converter registered for the DATE scalar, so that
          // converter, not this class, decides the wire format.
          writer.writeCustom("birthDate", CustomType.DATE, birthDate.value != null ? birthDate.value : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Folds all eleven fields with the same multiply-then-XOR step, starting from 1. country and
      // legalType are enums hashed directly, and enum hash codes come from object identity, so the
      // result is only comparable within one running process.
      int h = 1;
      h *= 1000003;
      h ^= name.hashCode();
      h *= 1000003;
      h ^= address.hashCode();
      h *= 1000003;
      h ^= city.hashCode();
      h *= 1000003;
      h ^= zip.hashCode();
      h *= 1000003;
      h ^= country.hashCode();
      h *= 1000003;
      h ^= legalType.hashCode();
      h *= 1000003;
      h ^= registrationNumber.hashCode();
      h *= 1000003;
      h ^= vatRate.hashCode();
      h *= 1000003;
      h ^= vatNumber.hashCode();
      h *= 1000003;
      h ^= nationality.hashCode();
      h *= 1000003;
      h ^= birthDate.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    // A same-instance check skips the field comparison; otherwise all eleven fields must match,
    // and calling equals directly on country and legalType cannot fail for built instances because
    // build() rejects nulls.
    if (o == this) {
      return true;
    }
    if (o instanceof ExpertLegalInformationCreateInput) {
      ExpertLegalInformationCreateInput that = (ExpertLegalInformationCreateInput) o;
      return this.name.equals(that.name)
       && this.address.equals(that.address)
       && this.city.equals(that.city)
       && this.zip.equals(that.zip)
       && this.country.equals(that.country)
       && this.legalType.equals(that.legalType)
       && this.registrationNumber.equals(that.registrationNumber)
       && this.vatRate.equals(that.vatRate)
       && this.vatNumber.equals(that.vatNumber)
       && this.nationality.equals(that.nationality)
       && this.birthDate.equals(that.birthDate);
    }
    return false;
  }

  public static final class Builder {
    private Input<String> name = Input.absent();

    private Input<String> address = Input.absent();

    private Input<String> city = Input.absent();

    private Input<String> zip = Input.absent();

    /**
     * Starts null rather than absent and has no Input-taking setter, so it must be given through
     * country() before build().
     */
    private Country country;

    private ExpertLegalInformationLegalType legalType;

    private Input<String> registrationNumber = Input.absent();

    private Input<Integer> vatRate = Input.absent();

    private Input<String> vatNumber = Input.absent();

    private Input<Country> nationality = Input.absent();

    private Input<Date> birthDate = Input.absent();

    Builder() {
    }

    public Builder name(String name) {
      this.name = Input.fromNullable(name);
      return this;
    }

    public Builder address(String address) {
      this.address = Input.fromNullable(address);
      return this;
    }

    public Builder city(String city) {
      this.city = Input.fromNullable(city);
      return this;
    }

    public Builder zip(String zip) {
      this.zip = Input.fromNullable(zip);
      return this;
    }

    public Builder country(Country country) {
      // Stored as given; a null here is only caught when build() runs.
      this.country = country;
      return this;
    }

    public Builder legalType(ExpertLegalInformationLegalType legalType) {
      this.legalType = legalType;
      return this;
    }

    public Builder registrationNumber(String registrationNumber) {
      this.registrationNumber = Input.fromNullable(registrationNumber);
      return this;
    }

    public Builder vatRate(Integer vatRate) {
      this.vatRate = Input.fromNullable(vatRate);
      return this;
    }

    public Builder vatNumber(String vatNumber) {
      this.vatNumber = Input.fromNullable(vatNumber);
      return this;
    }

    public Builder nationality(Country nationality) {
      // Marks nationality as defined even for null, so the marshaller writes an explicit null
      // rather than omitting the field.
      this.nationality = Input.fromNullable(nationality);
      return this;
    }

    public Builder birthDate(Date birthDate) {
      this.birthDate = Input.fromNullable(birthDate);
      return this;
    }

    /**
     * Takes a ready wrapper, so a caller can pass Input.absent() to drop a field set earlier; a
     * null wrapper is rejected at once.
     */
    public Builder nameInput(Input<String> name) {
      this.name = Utils.checkNotNull(name, "name == null");
      return this;
    }

    public Builder addressInput(Input<String> address) {
      this.address = Utils.checkNotNull(address, "address == null");
      return this;
    }

    public Builder cityInput(Input<String> city) {
      this.city = Utils.checkNotNull(city, "city == null");
      return this;
    }

    public Builder zipInput(Input<String> zip) {
      this.zip = Utils.checkNotNull(zip, "zip == null");
      return this;
    }

    public Builder registrationNumberInput(Input<String> registrationNumber) {
      this.registrationNumber = Utils.checkNotNull(registrationNumber, "registrationNumber == null");
      return this;
    }

    public Builder vatRateInput(Input<Integer> vatRate) {
      this.vatRate = Utils.checkNotNull(vatRate, "vatRate == null");
      return this;
    }

    public Builder vatNumberInput(Input<String> vatNumber) {
      this.vatNumber = Utils.checkNotNull(vatNumber, "vatNumber == null");
      return this;
    }

    public Builder nationalityInput(Input<Country> nationality) {
      this.nationality = Utils.checkNotNull(nationality, "nationality == null");
      return this;
    }

    public Builder birthDateInput(Input<Date> birthDate) {
      this.birthDate = Utils.checkNotNull(birthDate, "birthDate == null");
      return this;
    }

    public ExpertLegalInformationCreateInput build() {
      // Both checks run before construction, so a missing country or legalType fails here and not
      // later when the marshaller calls rawValue() on it.
      Utils.checkNotNull(country, "country == null");
      Utils.checkNotNull(legalType, "legalType == null");
      return new ExpertLegalInformationCreateInput(name, address, city, zip, country, legalType, registrationNumber, vatRate, vatNumber, nationality, birthDate);
    }
  }
}
