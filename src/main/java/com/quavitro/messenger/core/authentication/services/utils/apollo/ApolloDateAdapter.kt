/*
 * Converts GraphQL date scalars to and from java.util.Date using a day-only yyyy-MM-dd pattern in
 * the default time zone and locale. Both directions lock on the object because its single
 * SimpleDateFormat is shared and mutable.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ApolloDateAdapter : CustomTypeAdapter<Date> {
    private var ISO8601_DATE_FORMAT =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun encode(value: Date): CustomTypeValue<*> =
        CustomTypeValue.GraphQLString(
            if (value == null) {
                ""
            } else {
                synchronized(this) { ISO8601_DATE_FORMAT.format(value) }
            }
        )

    override fun decode(value: CustomTypeValue<*>): Date =
        try {
            synchronized(this) { ISO8601_DATE_FORMAT.parse(value.value as String)!! }
        } catch (ignored: ParseException) {
            // A string that does not start with a parseable yyyy-MM-dd date decodes to the current
            // time instead of failing.
            Date()
        }
}
