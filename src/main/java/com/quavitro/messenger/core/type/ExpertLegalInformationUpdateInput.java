/*
 * Carries the legal details sent when updating an expert's legal information and turns them into
 * GraphQL input fields. Every field, country included, is wrapped in Input and starts as absent in
 * Builder, and there is no legalType at all. build() performs no checks, so an untouched builder
 * yields an input whose marshaller writes no fields. marshaller() writes each field only when
 * defined, sending enums by raw value and the birth date through the DATE custom scalar, so only
 * the fields a caller set are included.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Date;

public final class ExpertLegalInformationUpdateInput implements InputType {
  private final Input<String> name;

  private final Input<String> address;

  private final Input<String> city;

  private final Input<String> zip;

  /**
   * Wrapped here, unlike in the create input, so country can be left out or explicitly cleared
   * with null.
   */
  private final Input<Country> country;

  private final Input<String> registrationNumber;

  private final Input<Integer> vatRate;

  private final Input<String> vatNumber;

  private final Input<Country> nationality;

  private final Input<Date> birthDate;

  private volatile transient int $hashCode;

  private volatile transient boolean $hashCodeMemoized;

   ExpertLegalInformationUpdateInput(
      Input<String> name,
      Input<String> address,
      Input<String> city,
      Input<String> zip,
      Input<Country> country,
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
   * Returns null both when country is absent and when it was set to null.
   */
  public Country country() {
    return this.country.value;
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
        if (country.defined) {
          // A defined null is written as null without calling rawValue(), so clearing country
          // cannot fail here.
          writer.writeString("country", country.value != null ? country.value.rawValue() : null);
        }
        if (registrationNumber.defined) {
          writer.writeString("registrationNumber", registrationNumber.value);
        }
        if (vatRate.defined) {
          writer.writeInt("vatRate", vatRate.value);
        }
        if (vatNumber.defined) {
          writer.writeString("vatNumber", vatNumber.value);
        }
        if (nationality.defined) {
          writer.writeString("nationality", nationality.value != null ? nationality.value.rawValue() : null);
        }
        if (birthDate.defined) {
          // The DATE scalar's registered converter turns the Date into its wire form; a defined
          // null is passed through as null.
          writer.writeCustom("birthDate", CustomType.DATE, birthDate.value != null ? birthDate.value : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Same fold as the other inputs: start at 1, then for each of the ten wrappers multiply by
      // 1000003 and XOR in its hash, in declaration order. Changing that order changes every
      // resulting hash value.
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
    // A same-instance check skips the field comparison; otherwise all ten wrappers must match
    // pairwise.
    if (o == this) {
      return true;
    }
    if (o instanceof ExpertLegalInformationUpdateInput) {
      ExpertLegalInformationUpdateInput that = (ExpertLegalInformationUpdateInput) o;
      return this.name.equals(that.name)
       && this.address.equals(that.address)
       && this.city.equals(that.city)
       && this.zip.equals(that.zip)
       && this.country.equals(that.country)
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
     * Starts absent like every other field, which is why build() needs no null checks.
     */
    private Input<Country> country = Input.absent();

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

    /**
     * A null argument marks country as defined with a null value, so the marshaller writes an
     * explicit null instead of leaving country out.
     */
    public Builder country(Country country) {
      this.country = Input.fromNullable(country);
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
      this.nationality = Input.fromNullable(nationality);
      return this;
    }

    public Builder birthDate(Date birthDate) {
      this.birthDate = Input.fromNullable(birthDate);
      return this;
    }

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

    /**
     * Available here because country is wrapped; passing Input.absent() removes country from the
     * written fields again.
     */
    public Builder countryInput(Input<Country> country) {
      this.country = Utils.checkNotNull(country, "country == null");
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

    /**
     * Every field already holds a non-null wrapper, either its absent default or one accepted by a
     * setter, so no checks are needed before construction.
     */
    public ExpertLegalInformationUpdateInput build() {
      return new ExpertLegalInformationUpdateInput(name, address, city, zip, country, registrationNumber, vatRate, vatNumber, nationality, birthDate);
    }
  }
}
