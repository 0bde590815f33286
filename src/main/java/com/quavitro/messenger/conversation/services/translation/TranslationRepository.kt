/*
 * Fetches a translation of one text and reduces the service's JSON answer to the translated
 * string. The suspend call returns a Success or a Failure. getTranslation wraps that call in a
 * Flow that emits loading first, then exactly one success or error state.
 */
package com.quavitro.messenger.conversation.services.translation

import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.utils.service.State
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import kotlinx.coroutines.flow.flow

class TranslationRepository @Inject constructor(private val apiCoroutinesClient: ApiCoroutinesClient, private val api: TranslationApi) {

    /** The text translated from source to target, or the failure. */
    suspend fun getTranslationApiCoroutinesCall(platform: String, source: String, target: String, text: String): ApiCoroutinesClient.Result<String> =
        when (val result = apiCoroutinesClient.call({ api.translate(platform, target, source, text) }, "Conversation", "Error translating")) {
            is ApiCoroutinesClient.Result.Success -> runCatching {
                // Only the first translation is kept. A missing key, an empty array or an
                // unexpected JSON type throws here, and runCatching turns that into a Failure
                // rather than letting it escape.
                ApiCoroutinesClient.Result.Success(result.data["data"].asJsonObject["translations"].asJsonArray[0].asJsonObject["translatedText"].asString)
            }.getOrElse { ApiCoroutinesClient.Result.Failure(it) }
            is ApiCoroutinesClient.Result.Failure -> result
        }

    fun getTranslation(platform: String, source: String, target: String, text: String): Flow<State<String>> = flow {
        // Emitted before the network call, so a collector can show progress while the translation
        // is pending.
        emit(State.loading())
        when (val result = getTranslationApiCoroutinesCall(platform, source, target, text)) {
            is ApiCoroutinesClient.Result.Success -> emit(State.success(result.data))
            is ApiCoroutinesClient.Result.Failure -> emit(State.error(result.error))
        }
    }
}
