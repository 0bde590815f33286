/*
 * Maps GraphQL URL scalars to java.net.URL through their string form.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.net.MalformedURLException
import java.net.URL

object ApolloUrlAdapter : CustomTypeAdapter<URL> {
    override fun encode(value: URL): CustomTypeValue<*> {
        return CustomTypeValue.GraphQLString((value.toString()))
    }

    override fun decode(value: CustomTypeValue<*>): URL {
        return try {
            // A malformed string makes decode throw a RuntimeException wrapping the
            // MalformedURLException instead of returning a value.
            URL(value.value as String)
        } catch (e: MalformedURLException) {
            throw RuntimeException(e)
        }
    }
}
