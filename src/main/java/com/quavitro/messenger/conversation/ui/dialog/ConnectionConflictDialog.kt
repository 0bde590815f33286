/*
 * Non-cancelable alert offering two buttons, each answered only by posting an event on the app's
 * event bus. The positive button posts the confirmed event and the negative one the canceled
 * event. What happens next is left to whoever listens for those events.
 */
package com.quavitro.messenger.conversation.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.DialogConnectionConflictBinding
import com.quavitro.messenger.conversation.ui.dialog.events.ConnectionConflictDialogCanceledEvent
import com.quavitro.messenger.conversation.ui.dialog.events.ConnectionConflictDialogConfirmedEvent
import com.quavitro.messenger.core.event.bus.sendEvent

/**
 * {@link DialogFragment} shown when another session took the chat connection: reconnect here, or
 * log out.
 */
class ConnectionConflictDialog : DialogFragment() {

    companion object {
        const val TAG = "ConnectionConflictDialog"
    }

    /**
     * False both before the dialog exists and after it is gone, because a null dialog never
     * compares equal to true.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, which passes it to its dialog, so that back presses and outside
        // touches cannot close the alert without a choice.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setView(DialogConnectionConflictBinding.inflate(layoutInflater).root)
            .setPositiveButton(R.string.connection_conflict_dialog_reconnect) { _, _ ->
                sendEvent(ConnectionConflictDialogConfirmedEvent())
            }
            .setNegativeButton(R.string.connection_conflict_dialog_logout) { _, _ ->
                sendEvent(ConnectionConflictDialogCanceledEvent())
            }
            .create()
    }
}
