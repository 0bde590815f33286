/*
 * Shows the details of one chosen transfer target by hosting a TransferDetailFragment. The
 * activity takes the Transferable and the conversation information from its intent and passes both
 * on as fragment arguments on first creation. After recreation, it gets the fragment back from the
 * saved state instead. Like the list screen, it closes when a transfer succeeds, when the
 * connection conflicts, or when the user presses Up.
 */
package com.quavitro.messenger.conversation.ui.transfer.activities

import android.os.Bundle

import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TransferDetailActivityBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.ui.transfer.fragments.TransferDetailFragment
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger

import io.reactivex.functions.Consumer

class TransferDetailActivity : NewBaseActivity<TransferDetailActivityBinding>() {

    companion object {
        private const val TAG = "TransferDetailActivity"

        // Extra to handle transferable
        const val TRANSFERABLE_EXTRA = "TransferDetailActivity_TRANSFERABLE_EXTRA"

        // Extras to handle transfer conversation information
        const val TRANSFER_CONVERSATION_INFORMATION_EXTRA =
                "TransferDetailActivity_TRANSFER_CONVERSATION_INFORMATION_EXTRA"
    }

    /**
     * Null when the intent carries no such extra; the fragment receives it as it is.
     */
    private val transferable by lazy {
        intent.getParcelableExtra<Transferable?>(TRANSFERABLE_EXTRA)
    }

    private val transferConversationInformation by lazy {
        intent.getParcelableExtra<TransferConversationInformation?>(
                TRANSFER_CONVERSATION_INFORMATION_EXTRA
        )
    }

    /**
     * Set on both paths of onCreate and saved in onSaveInstanceState, so it is initialised before
     * any later lifecycle call.
     */
    private lateinit var transferDetailFragment: TransferDetailFragment

    override fun getViewBinding(): TransferDetailActivityBinding {
        return TransferDetailActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A new fragment is built only on first creation, because the system restores the existing
        // one afterwards.
        if (savedInstanceState == null) {
            // Prepare fragment
            transferDetailFragment = TransferDetailFragment().apply {
                arguments = Bundle().apply {
                    // These fragment argument keys are written out in full and must match the keys
                    // the detail fragment reads.
                    putParcelable("TransferDetailFragment_TRANSFERABLE_EXTRA", transferable)
                    putParcelable(
                            "TransferDetailFragment_TRANSFER_CONVERSATION_INFORMATION_EXTRA",
                            this@TransferDetailActivity.transferConversationInformation
                    )
                }
            }
            replaceFragment(
                    fragment = transferDetailFragment,
                    frameId = R.id.transfer_detail_activity_content
            )
        } else {
            // Gets back the instance stored under the class's simple name by onSaveInstanceState.
            transferDetailFragment = supportFragmentManager.getFragment(
                    savedInstanceState,
                    TransferDetailFragment::class.java.simpleName
            ) as TransferDetailFragment
        }

        // Closes this detail screen once the transfer has succeeded; the list activity observes
        // the same event and closes as well.
        compositeDisposable.add(
                observeEvent(
                        ConversationEvents.TransferConversationSucceededEvent::class.java,
                        Consumer { finish() }
                )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores a reference to the current fragment, which onCreate gets back after recreation.
        supportFragmentManager.putFragment(
                outState,
                TransferDetailFragment::class.java.simpleName,
                transferDetailFragment
        )
    }

    /**
     * Closes the screen once the base class has handled a connection conflict.
     */
    override fun connectionConflicted() {
        super.connectionConflicted()
        finish()
    }

}
