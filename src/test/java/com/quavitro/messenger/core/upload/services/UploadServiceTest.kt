/*
 * Checks UploadService.uploadFile while signed in against a BackendRule. An image is sent to the
 * user-avatar path, and the answered URL must serve the file back with status 200 and its
 * image/png type.
 */
package com.quavitro.messenger.core.upload.services

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.stubs.backend.BackendRule
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun anUploadedFileIsServedBackAtTheAnsweredUrl() = runBlocking {
        initCoreServices(ApplicationProvider.getApplicationContext())
        signIn("expert@example.test", "expert-pass")
        val file = UploadFile(Uri.parse("file:///sdcard/avatar.png"), "/sdcard/avatar.png", "image/png", "avatar.png")

        // The cast fails unless the upload returns a success, whose data is the URL to fetch.
        val url = (UploadService().uploadFile(UploadService.Path.USER_AVATAR_PATH, file) as ApiCoroutinesClient.Result.Success).data

        // Fetched with a new OkHttpClient that adds no token, so the file has to be served without
        // the signed-in session.
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        assertEquals(200, served.code())
        assertEquals("image/png", served.header("Content-Type"))
    }
}
