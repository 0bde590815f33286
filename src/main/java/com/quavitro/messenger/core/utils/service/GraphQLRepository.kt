package com.quavitro.messenger.core.utils.service

import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The flow is cold: each collection calls fetch again and emits Loading first, then exactly one
 * Success or Error.
 */
abstract class GraphQLRepository<RESULT> {

    /**
     * Fetch RESULT and emit Outcome
     */
    fun asFlow(): Flow<State<RESULT>> = flow {

        // Emit loading state
        emit(State.loading())

        // Fetch network data
        val result = fetch()

        when (result) {
            is GraphQLClient.Result.Success -> {
                val data = result.data
                // A success without data is reported as an error, so State.Success never carries
                // null.
                if (data != null) {
                    // Emit network result
                    emit(State.success(data))
                } else {
                    // Emit null result error for GraphQL response
                    emit(State.error(NullResponseBodyException()))
                }
            }
            is GraphQLClient.Result.Failure -> {
                emit(State.error(result.errors))
            }
        }
    }

    protected abstract suspend fun fetch(): GraphQLClient.Result<RESULT>
}
