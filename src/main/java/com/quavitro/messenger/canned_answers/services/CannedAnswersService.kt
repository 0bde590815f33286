/*
 * Fetches predicted canned answers for a conversation and hands them to an optional callback,
 * reports a clicked answer back to the prediction endpoint, and offers suspend create, read,
 * update and delete calls for canned categories and answers. Both API clients are built from
 * SERVICE_ENDPOINT when an instance is constructed, so init must run before the first instance
 * exists. Prediction and click calls go through cannedAnswerApi, and the category and answer
 * management calls go through cannedAnswerQuaviTroApi. The fire-and-forget calls launch on
 * GlobalScope with the IO dispatcher, add their job to `jobs`, and then switch to Main to log or
 * notify. The suspend methods return the ApiCoroutinesClient.Result unchanged for the caller to
 * inspect.
 */
package com.quavitro.messenger.canned_answers.services

import com.google.gson.JsonElement
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerPredictionPayload
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerUpdatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryUpdatePayload
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.extensions.getPseudo
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseService
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With a null callback, predictions are still fetched and parsed, but the result goes nowhere.
 */
class CannedAnswersService(
        private val cannedAnswersCallbacks: CannedAnswersCallbacks? = null
) : BaseService() {

  /**
   * Called on the Main dispatcher with the conversation id from the request and the parsed list,
   * which may be empty.
   */
  interface CannedAnswersCallbacks {
    fun cannedAnswersReceived(conversationId: String, cannedAnswers: ArrayList<CannedAnswer>)
  }

  companion object {
    private const val TAG = "CannedAnswersManager"

    /**
     * Placeholders that replaceCannedAnswersTags swaps for the current profile's values in every
     * predicted message.
     */
    private const val OP_NAME_TAG = "{OP_name}"
    private const val OP_PSEUDO_TAG = "{OP_pseudo}"

    /**
     * Read only by the field initializers below, so a later change affects instances created
     * afterwards and not existing ones.
     */
    var SERVICE_ENDPOINT = ""

    @JvmStatic
    fun init(endpoint: String) {
      SERVICE_ENDPOINT = endpoint
    }
  }

  private val cannedAnswerApi =
          RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT).create(CannedAnswerApi::class.java)
  private val apiCoroutinesClient: ApiCoroutinesClient = ApiCoroutinesClient()
  private val cannedAnswerQuaviTroApi: CannedAnswerApi =
          RestUtils.makeQuaviTroAuthenticateAdapter(SERVICE_ENDPOINT)
                  .create(CannedAnswerApi::class.java)

  /**
   * This overload is not a suspend function: it returns at once and reports only through
   * cannedAnswersCallbacks. The Failure branch does nothing, so a failed request produces no
   * callback.
   */
  fun getCannedAnswers(operatorId: String, websiteId: String, conversationId: String) {
    Logger.log(Logger.Level.DEBUG, TAG, "getCannedAnswers")

    jobs.add(
            GlobalScope.launch(Dispatchers.IO) {
              val result =
                      apiCoroutinesClient.call(
                              apiCall = {
                                cannedAnswerApi.postCannedAnswersPrediction(
                                        getCannedAnswersPredictionPayload(
                                                operatorId, websiteId, conversationId
                                        )
                                )
                              },
                              moduleName = "CannedAnswers",
                              errorMessage = "Error getting canned answers"
                      )

              // Parsing and the callback run on Main, so the callback implementation may touch
              // main-thread state directly.
              withContext(Dispatchers.Main) {
                when (result) {
                  is ApiCoroutinesClient.Result.Success -> {
                    Logger.log(Logger.Level.DEBUG, TAG, "Canned answers retrieved")

                    notifyCannedAnswersRetrieved(
                            result.data, conversationId
                    )
                  }
                  is ApiCoroutinesClient.Result.Failure -> {}
                }
              }
            }
    )
  }

  /**
   * All three ids are wrapped in Features. The nullable parameters accept null, but the only
   * caller passes non-null strings.
   */
  private fun getCannedAnswersPredictionPayload(
          operatorId: String?,
          websiteId: String?,
          conversationId: String
  ): CannedAnswerPredictionPayload {
    return CannedAnswerPredictionPayload(
            features =
            CannedAnswerPredictionPayload.Features(
                    operatorId = operatorId, websiteId = websiteId, conversationId = conversationId
            )
    )
  }

  /**
   * Expects result shaped as data.labels[], where each label has an href and a content object with
   * id, message, categoryId and the three boolean flags. A missing or null field makes the chained
   * Gson accessors throw.
   */
  private fun notifyCannedAnswersRetrieved(
          result: JsonElement,
          conversationId: String
  ) {
    Logger.log(Logger.Level.DEBUG, TAG, "notifyCannedAnswersRetrieved")

    val cannedAnswers = arrayListOf<CannedAnswer>()
    // For example, a label {"href":"/l/1","content":{"id":"1","message":"Hi {OP_name}",...}}
    // becomes CannedAnswer("1", "Hi " + first name, ...) with href "/l/1". The fourth constructor
    // argument is always null here.
    result.asJsonObject.get("data").asJsonObject.get("labels").asJsonArray.forEach { label ->
      val labelContent = label.asJsonObject.get("content").asJsonObject
      cannedAnswers.add(
              CannedAnswer(
                      labelContent.get("id").asString,
                      replaceCannedAnswersTags(labelContent.get("message").asString),
                      labelContent.get("categoryId").asString,
                      null,
                      labelContent.get("communityAvailable").asBoolean,
                      labelContent.get("prosAvailable").asBoolean,
                      labelContent.get("isPersonal").asBoolean,
                      label.asJsonObject.get("href").asString
              )
      )
    }

    // Runs even when labels is empty, so receivers get an empty list rather than no call.
    cannedAnswersCallbacks?.cannedAnswersReceived(conversationId, cannedAnswers)
  }

  // Replaces the operator placeholders with the current profile's first name and pseudo
  fun replaceCannedAnswersTags(cannedAnswerContent: String): String {
    // String.replace substitutes every occurrence. For example, "Hi {OP_name} ({OP_pseudo})" with
    // first name "A" and no pseudo becomes "Hi A ()", because a null value becomes an empty
    // string.
    var newMessage = cannedAnswerContent.replace(OP_NAME_TAG, Profile.instance.getFirstname() ?: "")
    newMessage =
            newMessage.replace(OP_PSEUDO_TAG, Profile.instance.getPseudo() ?: "")
    return newMessage
  }

  /**
   * Does nothing when href is null. Otherwise it posts to a path built from the href, e.g. href
   * "/labels/7" gives "/conversations/prediction/labels/7". Either outcome is only logged.
   */
  fun cannedAnswerClicked(cannedAnswer: CannedAnswer) {
    Logger.log(Logger.Level.DEBUG, TAG, "cannedAnswerClicked")

    cannedAnswer.href?.let { href ->
      jobs.add(
              GlobalScope.launch(Dispatchers.IO) {
                val result =
                        apiCoroutinesClient.call(
                                apiCall = { cannedAnswerApi.postCannedAnswerExample("/conversations/prediction$href") },
                                moduleName = "CannedAnswers",
                                errorMessage = "Error posting canned answer example"
                        )

                withContext(Dispatchers.Main) {
                  when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                      Logger.log(Logger.Level.DEBUG, TAG, "POST Canned answers example success")
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                      Logger.log(Logger.Level.DEBUG, TAG, "POST Canned answers example failed")
                    }
                  }
                }
              }
      )
    }
  }

  /**
   * The operator id is sent with an "eq." prefix, e.g. "abc" becomes "eq.abc". The same form is
   * used by the suspend getCannedAnswers below.
   */
  suspend fun getCannedCategories(operatorId: String): ApiCoroutinesClient.Result<List<CannedCategory>> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.getCannedCategories("eq.$operatorId") },
            moduleName = "CannedAnswers",
            errorMessage = "Error getting canned categories"
    )
  }

  /**
   * Like the other suspend methods, it awaits the call in the caller's coroutine and never adds to
   * `jobs`.
   */
  suspend fun addCannedCategory(payload: CannedCategoryCreatePayload): ApiCoroutinesClient.Result<CannedCategory> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.addCannedCategory(payload) },
            moduleName = "CannedAnswers",
            errorMessage = "Error adding canned category"
    )
  }

  /**
   * The category id is passed separately from the payload, which carries only the changed fields
   * defined by CannedCategoryUpdatePayload.
   */
  suspend fun updateCannedCategory(categoryId: String, payload: CannedCategoryUpdatePayload): ApiCoroutinesClient.Result<CannedCategory> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.updateCannedCategory(categoryId, payload) },
            moduleName = "CannedAnswers",
            errorMessage = "Error updating canned category"
    )
  }

  /**
   * The result is typed as a single CannedCategory, which is whatever the API returns for the
   * deleted id.
   */
  suspend fun deleteCannedCategory(categoryId: String): ApiCoroutinesClient.Result<CannedCategory> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.deleteCannedCategory(categoryId) },
            moduleName = "CannedAnswers",
            errorMessage = "Error deleting canned category"
    )
  }

  /**
   * This overload shares its name with the prediction call above. It is a suspend function, uses
   * the management client, and returns the operator's answers directly instead of through the
   * callback.
   */
  suspend fun getCannedAnswers(operatorId: String): ApiCoroutinesClient.Result<List<CannedAnswer>> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.getCannedAnswers("eq.$operatorId") },
            moduleName = "CannedAnswers",
            errorMessage = "Error getting canned answers"
    )
  }

  /**
   * Failures come back as Result.Failure rather than being thrown, so callers must branch on the
   * result.
   */
  suspend fun addCannedAnswer(payload: CannedAnswerCreatePayload): ApiCoroutinesClient.Result<CannedAnswer> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.addCannedAnswer(payload) },
            moduleName = "CannedAnswers",
            errorMessage = "Error adding canned answer"
    )
  }

  /**
   * Like updateCannedCategory, the target id travels apart from the payload.
   */
  suspend fun updateCannedAnswer(cannedAnswerId: String, payload: CannedAnswerUpdatePayload): ApiCoroutinesClient.Result<CannedAnswer> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.updateCannedAnswer(cannedAnswerId, payload) },
            moduleName = "CannedAnswers",
            errorMessage = "Error updating canned answer"
    )
  }

  /**
   * Returns the Result from the delete call, so the caller decides how to react to Failure.
   */
  suspend fun deleteCannedAnswer(cannedAnswerId: String): ApiCoroutinesClient.Result<CannedAnswer> {
    return apiCoroutinesClient.call(
            apiCall = { cannedAnswerQuaviTroApi.deleteCannedAnswer(cannedAnswerId) },
            moduleName = "CannedAnswers",
            errorMessage = "Error deleting canned answer"
    )
  }

}
