/*
 * Runs GraphQL queries and mutations through an Apollo client and turns each outcome into a Result
 * instead of throwing. query and mutate await the call, then hand the response, operation document
 * and variables to execute, which delegates to getResult to sort the GraphQL errors. Thrown
 * exceptions become a logged one-element Failure, while coroutine cancellation is rethrown.
 */
package com.quavitro.messenger.core.authentication.services.utils.apollo

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.GraphQLCallException
import kotlinx.coroutines.CancellationException

class GraphQLClient(
    val endpoint: String,
    customApolloClient: ApolloClient? = null
) {

    companion object {
        private const val TAG = "GraphQLClient"
        /**
         * Compared by exact string equality, both here and by the authentication interceptor, so
         * errors with this message are never treated as failures.
         */
        const val RESOURCE_NOT_FOUND_ERROR_MESSAGE = "Resource not found"
    }

    /**
     * A client passed to the constructor takes precedence; otherwise one is built from the
     * endpoint.
     */
    private val apolloClient: ApolloClient = customApolloClient
        ?: RestUtils.getApolloClient(endpoint)

    /**
     * Perform query to endpoint
     * @param query The graphQL query
     * @param moduleName Module used to log any itermediate error
     * @param errorMessage Error message, used if exception throw
     * @return result (List<Exception> if there is Error, object T else)
     */
    suspend fun <D : Operation.Data, T, V : Operation.Variables> query(
        query: Query<D, T, V>,
        moduleName: String,
        errorMessage: String
    ): Result<T> {
        // Any exception other than cancellation thrown while sending or awaiting is logged and
        // returned as a one-element Failure instead of propagating to the caller.
        return try {
            val response = apolloClient.query(query).await()
            execute(
                response,
                moduleName,
                errorMessage,
                query.queryDocument(),
                query.variables().valueMap()
            )
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this clause must come before the
            // generic one or cancellation would be swallowed into a Failure.
            throw e
        } catch (e: Exception) {
            Logger.log(
                Logger.Level.ERROR,
                moduleName,
                "$errorMessage - ${e.message}",
                moduleName,
                throwable = e
            )
            Result.Failure(listOf(e))
        }
    }

    /**
     * Perform mutation to endpoint
     * @param mutation The graphQL mutation
     * @param moduleName Module used to log any itermediate error
     * @param errorMessage Error message, used if exception throw
     * @return result (List<Exception> if there is Error, object T else)
     */
    suspend fun <D : Operation.Data, T, V : Operation.Variables> mutate(
        mutation: Mutation<D, T, V>,
        moduleName: String,
        errorMessage: String
    ): Result<T> {
        return try {
            val response = apolloClient.mutate(mutation).await()
            execute(
                response,
                moduleName,
                errorMessage,
                mutation.queryDocument(),
                mutation.variables().valueMap()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log(
                Logger.Level.ERROR,
                moduleName,
                "$errorMessage - ${e.message}",
                moduleName,
                throwable = e
            )
            Result.Failure(listOf(e))
        }
    }

    /**
     * Guards getResult so that anything it throws, for example while logging or building an
     * exception, still comes back as a Failure; such an exception is not logged here.
     */
    private fun <T> execute(
        response: Response<T>,
        moduleName: String,
        errorMessage: String,
        queryDocument: String,
        variables: Map<String, Any?>
    ): Result<T> {
        return try {
            getResult(response, moduleName, errorMessage, queryDocument, variables)
        } catch (e: Exception) {
            Result.Failure(listOf(e))
        }
    }

    private fun <T> getResult(
        response: Response<T>,
        moduleName: String,
        errorMessage: String,
        queryDocument: String,
        variables: Map<String, Any?>
    ): Result<T> {
        // Collects one exception per GraphQL error that is not the not-found message, in the order
        // the response lists them.
        val exceptions = mutableListOf<Exception>()
        if (response.hasErrors()) {
            response.errors?.forEach {
                // Example: errors ["Resource not found"] only log at debug level and leave the
                // list empty, so the result is Success; errors ["Resource not found", "Forbidden"]
                // give a Failure holding one exception.
                if (it.message == RESOURCE_NOT_FOUND_ERROR_MESSAGE) {
                    Logger.log(Logger.Level.DEBUG, TAG, "${it.message} - ${it.customAttributes}")
                } else {
                    // The exception carries the operation document and variables so the logged
                    // error shows which call failed.
                    val exception = GraphQLCallException(
                        message = "$errorMessage - ${it.message}",
                        query = queryDocument,
                        variables = variables
                    )
                    Logger.log(
                        Logger.Level.ERROR,
                        moduleName,
                        "$errorMessage - ${it.message}",
                        moduleName,
                        it.customAttributes,
                        exception
                    )
                    exceptions.add(exception)
                }
            }
        }

        return if (exceptions.isEmpty()) {
            // Data may be null, for instance when the only error was a not-found one.
            Result.Success(response.data)
        } else {
            Result.Failure(exceptions)
        }
    }

    /**
     * Sealed, so callers can branch exhaustively over Success and Failure with when.
     */
    sealed class Result<T> {
        class Success<T>(val data: T?) : com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient.Result<T>()
        class Failure<T>(val errors: List<Exception>) : com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient.Result<T>()
    }
}
