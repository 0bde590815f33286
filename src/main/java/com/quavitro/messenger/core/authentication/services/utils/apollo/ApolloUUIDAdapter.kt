/*
 * Maps GraphQL UUID scalars to java.util.UUID. Encoding writes the UUID's standard string form,
 * and decoding parses the scalar's value after casting it to String.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.text.ParseException
import java.util.UUID

object ApolloUUIDAdapter : CustomTypeAdapter<UUID> {

    override fun encode(value: UUID): CustomTypeValue<*> =
        CustomTypeValue.GraphQLString(value.toString())

    override fun decode(value: CustomTypeValue<*>): UUID {
        return try {
            UUID.fromString(value.value as String)
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }
}
