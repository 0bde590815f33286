package com.quavitro.messenger.conversation.services.conversation.managers.offsite

import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.service.BaseService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Handle off-site conversation history.
 *
 * This manager performs an API request to request off-site conversation history.
 *
 * @property conversationApi for performing requests to backend API
 *
 */
internal class OffSiteConversationHistoryManager(
    private val conversationApi: ConversationApi
) : BaseService() {

    /**
     * Load off-site conversations history.
     *
     * It performs an API request and only logs its outcome.
     *
     */
    fun loadHistory() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadHistory")
        // Every call starts a new request on a fresh thread, and earlier requests are not
        // cancelled. The response body is never used; only success or failure is logged.
        compositeDisposable.add(
            conversationApi
                .requestOffSiteConversationHistory()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.log(
                            Logger.Level.DEBUG,
                            TAG,
                            "loadHistory succeed"
                        )
                    },
                    {
                        // Only the error message is logged, with no throwable passed, so no stack
                        // trace is recorded.
                        Logger.log(
                            Logger.Level.ERROR,
                            TAG,
                            "LoadHistory failed " + it.message,
                            "Conversation"
                        )
                    }
                )
        )
    }

    companion object {
        private const val TAG = "OffSiteConversationHistoryManager"
    }
}
