package com.quavitro.messenger.conversation.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.OffSiteConversationDialogBinding
import com.quavitro.messenger.core.preferences.setPreference

/**
 * {@link DialogFragment} indicating user that from now he can receive off site conversations
 */
class OffSiteConversationDialog : DialogFragment() {

    companion object {
        const val TAG = "OffSiteConversationDialog"
    }

    private lateinit var binding: OffSiteConversationDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This only removes the Title bar.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Not attached to the container, because DialogFragment places the returned view in the
        // dialog itself.
        binding = OffSiteConversationDialogBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent background for the Dialog window
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        loadContent()
    }

    override fun onResume() {
        super.onResume()

        // This will set the size of the Dialog
        val width = resources.getDimensionPixelSize(R.dimen.common_info_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.common_info_dialog_height)
        // Run in onResume so the fixed size from the dimensions replaces the window's default
        // sizing each time the dialog comes back.
        dialog?.window?.setLayout(width, height)

        // Disable Dialog cancel on touch outside
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Method used to load the content of the dialog
     */
    private fun loadContent() {
        binding.offSiteConversationDialogConfirmButton.text = getString(R.string.off_site_conversation_tutorial_dialog_button)
        binding.offSiteConversationDialogConfirmButton.setOnSubmitButtonClickListener {
            // The flag is stored before dismissing. ConversationListFragment reads this key to
            // decide whether its max chats text mentions off-site conversations.
            setPreference(getString(R.string.pref_key_off_site_conversations_have_been_received), true)
            dialog?.dismiss()
        }
    }
}
