/*
 * Converts GraphQL date-time scalars to and from java.util.Date. Encoding writes a numeric zone
 * offset in the default time zone. Decoding tries three patterns in turn and falls back to the
 * current time. The formatters belong to each adapter instance, so every use locks on that
 * instance.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ApolloDateTimeAdapter : CustomTypeAdapter<Date> {
    private val iso8601DateFormatUTCWithMs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val iso8601DateFormatUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
    private val iso8601DateFormatGMT =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault()) // Pattern to match ISO time zone offset "+02:00"

    /**
     * In the two UTC patterns, 'Z' is matched as a literal letter. The zone must therefore be set
     * to UTC for their digits to be read as UTC time.
     */
    init {
        iso8601DateFormatUTCWithMs.timeZone = TimeZone.getTimeZone("UTC")
        iso8601DateFormatUTC.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun encode(value: Date): CustomTypeValue<*> =
        CustomTypeValue.GraphQLString(if (value == null) "" else synchronized(this) { iso8601DateFormatGMT.format(value) })

    override fun decode(value: CustomTypeValue<*>): Date = synchronized(this) {
        try {
            // Order matters here. A string with milliseconds, such as ...T10:15:30.250Z, fails in
            // this pattern at the dot and fails in the offset pattern too, so only the third
            // pattern parses it.
            iso8601DateFormatUTC.parse(value.value as String)!!
        } catch (ignored: ParseException) {
            try {
                iso8601DateFormatGMT.parse(value.value as String)!!
            } catch (ignored: ParseException) {
                try {
                    iso8601DateFormatUTCWithMs.parse(value.value as String)!!
                } catch (ignored: ParseException) {
                    Date()
                }
            }
        }
    }
}
