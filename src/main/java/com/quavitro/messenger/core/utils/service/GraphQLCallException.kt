/*
 * Exception keeping the GraphQL query text and its variables beside the message.
 */
package com.quavitro.messenger.core.utils.service

class GraphQLCallException(message: String, val query: String, val variables: Map<String, Any?>) : Exception(message)
