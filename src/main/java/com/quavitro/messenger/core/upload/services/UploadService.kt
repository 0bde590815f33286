/*
 * Uploads files to the server and reports the URL the server returns for each one. The Retrofit
 * adapter is built once per instance from the endpoint set through the companion's init, so init
 * must run before any instance is created. Both entry points use getRequestBody and read the same
 * response shape. The Rx variant starts one independent request per file and reports each outcome
 * on the event bus. The suspend variant uploads a single file and returns its URL wrapped in a
 * Result.
 */
package com.quavitro.messenger.core.upload.services

import android.net.Uri
import com.google.gson.JsonElement
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.upload.services.events.UploadFailedEvent
import com.quavitro.messenger.core.upload.services.events.UploadSucceededEvent
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.test.isTest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class UploadService : BaseService() {

    private val apiCoroutinesClient = ApiCoroutinesClient()

    /**
     * Runs in the constructor, so reading SERVICE_ENDPOINT before init has been called throws
     * UninitializedPropertyAccessException.
     */
    private val uploadApi = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT).create(UploadApi::class.java)

    /**
     * The value string is sent as the path query parameter; for example, USER_AVATAR_PATH sends
     * path=users/avatars.
     */
    enum class Path(val value: String) {
        CONVERSATION_PATH("conversations"),
        EMPLOYMENT_LIVEFEED_PATH("employment/livefeed"),
        USER_AVATAR_PATH("users/avatars")
    }

    fun uploadFile(path: Path, files: List<UploadFile>) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadFile")

        // Each file gets its own subscription, so uploads run on separate new threads and can
        // finish in any order. Results are handled on the main thread, and each file's uri is
        // captured so listeners can match every event to its file.
        files.map {
            val requestBody = getRequestBody(it)
            uploadApi.uploadFile(path.value, it.mimeType, requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jsonElement -> uploadFileSuccess(jsonElement, it.uri) },
                           { throwable -> uploadFileError(throwable, it.mimeType, it.uri) })
        }
    }

    private fun uploadFileSuccess(element: JsonElement, uri: Uri) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadFileSuccess")

        // Assumes the response body is a JSON object whose url member is a string.
        val json = element.asJsonObject
        val url = json["url"].asString
        sendEvent(UploadSucceededEvent(url, uri))
    }

    private fun uploadFileError(t: Throwable, mimeType: String, uri: Uri) {
        Logger.log(Logger.Level.ERROR,
                   TAG,
                   "Error uploading file${t.message?.let { ": $it" } ?: ""}",
                   moduleName = "Core",
                   values = hashMapOf("mimeType" to mimeType, "uri" to uri.toString()),
                   throwable = t)
        sendEvent(UploadFailedEvent(uri))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun uploadFile(path: Path, file: UploadFile): ApiCoroutinesClient.Result<String> {
        val requestBody = getRequestBody(file)
        val result = apiCoroutinesClient.call(
            { uploadApi.uploadFileCoroutines(path.value, file.mimeType, requestBody) },
            "Core",
            "Error uploading file"
        )
        // Only a Success is transformed, into a Success that holds just the url string; a Failure
        // is returned exactly as the client produced it.
        return when (result) {
            is ApiCoroutinesClient.Result.Success -> {
                val json = result.data.asJsonObject
                val url = json["url"].asString
                ApiCoroutinesClient.Result.Success(url)
            }
            is ApiCoroutinesClient.Result.Failure -> result
        }
    }

    // In tests an empty body is sent instead of the file content
    private fun getRequestBody(file: UploadFile): RequestBody {
        return if (isTest()) {
            RequestBody.create(MediaType.parse(file.mimeType), "")
        } else {
            // Outside tests, the body is read from the file at file.path and typed with the parsed
            // mime type.
            RequestBody.create(MediaType.parse(file.mimeType), File(file.path))
        }
    }

    companion object {

        private const val TAG = "UploadService"

        private lateinit var SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(endpoint: String) {
            SERVICE_ENDPOINT = endpoint
        }
    }
}
