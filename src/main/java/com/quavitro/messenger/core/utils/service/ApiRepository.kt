/*
 * Turns a single suspend fetch into a cold Flow of State values: loading first, then success or
 * error. Each collection of asFlow runs fetch again.
 */
package com.quavitro.messenger.core.utils.service

import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

abstract class ApiRepository<RESULT> {

    protected abstract suspend fun fetch(): ApiCoroutinesClient.Result<RESULT>

    fun asFlow(): Flow<State<RESULT>> = flow {
        emit(State.loading())

        when (val response = fetch()) {
            is ApiCoroutinesClient.Result.Success -> {
                // A Success with null data is emitted as an error, so collectors never receive a
                // null success.
                if (response.data != null) {
                    emit(State.success(response.data))
                } else {
                    emit(State.error(NullResponseBodyException()))
                }
            }
            is ApiCoroutinesClient.Result.Failure -> {
                emit(State.error(response.error))
            }
        }
    }
}
