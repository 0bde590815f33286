/*
 * Checks that when CloseConversationPresenter cannot load tags, it hands the view the same
 * CloseConversationInformation it was loaded with, so a retry can reuse it. The view ignores every
 * callback except showLoadTagsError, which stores its argument in loadError. Before the test,
 * setUp starts the core services, signs in as an operator, asks for the account and waits for the
 * profile to be filled. The tag service is then pointed at an address that cannot answer, which
 * forces the error path.
 */
package com.quavitro.messenger.conversation.ui.tags.presenters

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.ui.tags.models.CloseConversationInformation
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloseConversationPresenterTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * The test compares this exact instance by identity at the end.
     */
    private val information = CloseConversationInformation(
        "conv-1", "12", Channel.CHAT, ConversationType.OnSite("visitor-conv-1@localhost"), "en", emptyList()
    )
    /**
     * Stays null until the presenter reports a tag load error.
     */
    private var loadError: CloseConversationInformation? = null

    /**
     * A view that does nothing, except that it captures the argument of the load-error callback.
     */
    private val view = object : CloseConversationContract.View {
        override fun showContent() = Unit
        override fun hideContent() = Unit
        override fun showLoader() = Unit
        override fun hideLoader() = Unit
        override fun setUserCanCreateATag(userCanCreateATag: Boolean) = Unit
        override fun setConversationTags(conversationTags: List<ConversationTag>) = Unit
        override fun replaceConversationTag(conversationTag: ConversationTag) = Unit
        override fun setUserMustTag(userMustTag: Boolean) = Unit
        override fun showLoadTagsError(closeConversationInformation: CloseConversationInformation) { loadError = closeConversationInformation }
        override fun showSendConversationTagsError(closeConversationInformation: CloseConversationInformation, conversationTags: List<ConversationTag>) = Unit
        override fun cancelCloseButtonClickedState() = Unit
    }

    @Before
    fun setUp() {
        // Core services start in the order of the app's startup: preferences, modules, then
        // authentication.
        initCoreServices(ApplicationProvider.getApplicationContext())
        signIn("operator@example.test", "operator-pass")
        // The account arrives asynchronously. Polling until operatorId is no longer 0 makes sure
        // the profile is filled before the presenter runs.
        AccountService().getAccount()
        waitUntil { Profile.instance.operatorId != 0 }
    }

    @Test
    fun aFailedTagLoadOffersARetryWithTheSameInformation() {
        // Both tag service URLs point at an address where the requests fail, so load ends in
        // showLoadTagsError.
        ConversationTagsService.init("http://localhost:9", "http://localhost:9")
        CloseConversationPresenter(ConversationTagsService(), view).load(information)
        // The main looper is run until the error callback has fired.
        waitUntil { loadError != null }
        // assertSame requires the very object passed to load, not an equal copy.
        assertSame(information, loadError)
    }
}
