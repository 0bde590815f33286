/*
 * Translates a message's text between a conversation's source and target languages and returns the
 * decoded result, or null on failure. The translation API and repository are built once in init.
 * Every call to the suspend function getTranslationContent reuses them.
 */
package com.quavitro.messenger.conversation.services.conversation.managers

import com.quavitro.messenger.conversation.services.translation.TranslationApi
import com.quavitro.messenger.conversation.services.translation.TranslationRepository
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.conversation.services.models.Conversation
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.text.decode

internal class TranslationManager(
    val apiCoroutinesClient: ApiCoroutinesClient
) :
    BaseService() {

    private val translationApi: TranslationApi
    private val translationRepository: TranslationRepository

    init {
        // Builds a REST adapter for the GOOGLE_TRANSLATE_ENDPOINT base and creates a
        // TranslationApi from it. The repository on the next line needs this instance, so this
        // assignment must come first.
        translationApi = RestUtils.makeAdapter(GOOGLE_TRANSLATE_ENDPOINT)
            .create(TranslationApi::class.java)
        translationRepository = TranslationRepository(apiCoroutinesClient, translationApi)
    }

    suspend fun getTranslationContent(conversation: Conversation, messageContent: String): String? {

        val platform = Profile.instance.getPlatform()
        val target = conversation.languageSettings.targetLanguage.code
        val source = conversation.languageSettings.sourceLanguage.code

        val response: ApiCoroutinesClient.Result<String> =
            translationRepository.getTranslationApiCoroutinesCall(platform, target, source, messageContent)

        // Success text is run through decode(); any Failure collapses to null, so callers get no
        // error detail.
        return when(response){
            is ApiCoroutinesClient.Result.Success -> response.data.decode()
            is ApiCoroutinesClient.Result.Failure ->  null
        }

    }


}
