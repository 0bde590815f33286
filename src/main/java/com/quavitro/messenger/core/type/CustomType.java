/*
 * Maps each custom GraphQL scalar name, given by typeName(), to the fully qualified Java class
 * that carries its values, given by className(). Input marshallers pass a constant such as DATE to
 * writeCustom so the writer can choose the converter for that scalar.
 */
package com.quavitro.messenger.core.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
  DATE {
    @Override public String typeName() {
      return "Date";
    }

    @Override public String className() {
      return "java.util.Date";
    }
  },
  /**
   * Shares java.util.Date with DATE, so both scalars reach Java as the same type and only
   * typeName() tells them apart.
   */
  DATETIME {
    @Override public String typeName() {
      return "DateTime";
    }

    @Override public String className() {
      return "java.util.Date";
    }
  },
  ID {
    @Override public String typeName() {
      return "ID";
    }

    @Override public String className() {
      return "java.lang.String";
    }
  },
  LEGACYID {
    @Override public String typeName() {
      return "LegacyId";
    }

    @Override public String className() {
      return "java.lang.Integer";
    }
  },
  MIMETYPE {
    @Override public String typeName() {
      return "MimeType";
    }

    @Override public String className() {
      return "java.lang.String";
    }
  },
  PHONENUMBERCOUNTRYCODE {
    @Override public String typeName() {
      return "PhoneNumberCountryCode";
    }

    @Override public String className() {
      return "java.lang.String";
    }
  },
  URL {
    @Override public String typeName() {
      return "URL";
    }

    @Override public String className() {
      return "java.net.URL";
    }
  },
  UUID {
    @Override public String typeName() {
      return "UUID";
    }

    @Override public String className() {
      return "java.util.UUID";
    }
  }
}
