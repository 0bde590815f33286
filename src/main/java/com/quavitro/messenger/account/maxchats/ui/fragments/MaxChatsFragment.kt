/*
 * Lets the user pick a chat limit from four radio buttons and sends the change through a
 * MaxChatsService, reporting progress to a host through MaxChatsFragmentCallbacks. When the view
 * is created, it checks the button for the profile's current limit and shows an off-site note if a
 * stored flag is set. Only after that does it attach the change listener. A pick that differs from
 * the profile limit is tracked, locks the buttons and starts the update. On success the fragment
 * informs the host; on failure it unlocks the buttons and offers a retry snackbar.
 */
package com.quavitro.messenger.account.maxchats.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.MaxChatsFragmentBinding
import com.quavitro.messenger.account.maxchats.services.MaxChatsService
import com.quavitro.messenger.account.maxchats.services.trackers.ChangeMaxChat
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.profile.services.extensions.maxChats
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.visible

/**
 * Fragment allowing user to select his amount of conversations that he can handle in parallel.
 */
class MaxChatsFragment : BaseFragment<MaxChatsFragmentBinding>(),
    MaxChatsService.MaxChatCallback {
    /**
     * Every use is null-safe, so events before the host assigns this reach no host.
     */
    var callbacks: MaxChatsFragmentCallbacks? = null
    /**
     * Kept so that a later success can dismiss a retry snackbar that is still showing.
     */
    private var errorSnackBar: Snackbar? = null

    /**
     * Registered as the callback target in onViewCreated and released in onDestroyView.
     */
    private val maxChatsService = MaxChatsService()

    override fun getViewBinding(): MaxChatsFragmentBinding = MaxChatsFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        maxChatsService.setMaxChatCallback(this)

        // retrieve current number of max chats for current user
        MaxChatChoice.getMaxChatChoiceByValue(Profile.instance.maxChats)?.let {
            // This runs before the listener is attached at the end of onViewCreated, so the
            // initial check starts no update. If the limit is outside 1 to 4, no button is
            // checked.
            val radioButton = view.findViewById<RadioButton>(it.radioButtonId)
            radioButton.isChecked = true
        }

        // Show info message if there was previously off site conversations
        getString(R.string.pref_key_off_site_conversations_have_been_received).let {
            // The default is false, so the footer stays hidden unless the flag was stored.
            if (getPreference(key = it, defaultValue = false)) {
                binding.maxChatsFragmentFooterOffSiteConversationMessage.visible()
            }
        }

        // setup radio buttons observer
        binding.maxChatsFragmentRadioGroup.setOnCheckedChangeListener { _, i -> onCheckedChange(i) }
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        maxChatsService.release()
        super.onDestroyView()
    }

    /**
     * Also called by the snackbar's retry action with the group's currently checked id.
     */
    private fun onCheckedChange(checkedId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCheckedChange")
        // Ids with no matching choice, such as -1 when nothing is checked, give null and do
        // nothing.
        MaxChatChoice.getMaxChatChoiceById(checkedId)?.let {
            val maxChats = it.value
            // Picking the current value, for example 2 when the profile limit is already 2, sends
            // nothing.
            if (maxChats != Profile.instance.maxChats) {
                val event = ChangeMaxChat(maxChats)
                trackEvent(event)
                callbacks?.maxChatsItemSelected()

                // Disabling a RadioGroup does not disable its children, so each button is also
                // disabled to block new picks while the request runs.
                binding.maxChatsFragmentRadioGroup.isEnabled = false
                for (i in 0 until binding.maxChatsFragmentRadioGroup.childCount) {
                    binding.maxChatsFragmentRadioGroup.getChildAt(i).isEnabled = false
                }

                // perform max chats update
                maxChatsService.updateMaxChats(maxChats)
            }
        }
    }

    // region MaxChatCallback methods

    override fun updateMaxChatSucceeded() {
        Logger.log(Logger.Level.DEBUG, TAG, "updateMaxChatSucceeded")
        // After a successful retry, this removes the earlier error before the host finishes.
        errorSnackBar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
        callbacks?.maxChatsUpdateSucceeded()
    }

    override fun updateMaxChatFailed() {
        Logger.log(Logger.Level.DEBUG, TAG, "updateMaxChatFailed")
        // view is null once the view has been destroyed; in that case only the host is told of the
        // failure.
        view?.let { rootView ->
            binding.maxChatsFragmentRadioGroup.isEnabled = true
            for (i in 0 until binding.maxChatsFragmentRadioGroup.childCount) {
                binding.maxChatsFragmentRadioGroup.getChildAt(i).isEnabled = true
            }
            val description = getString(R.string.global_request_failed_short_error)
            val snackbar = Snackbar.make(rootView, description, Snackbar.LENGTH_INDEFINITE)
            snackbar.action(getString(R.string.global_action_retry)) {
                // Resends the choice still checked in the group, which is the value that failed.
                onCheckedChange(binding.maxChatsFragmentRadioGroup.checkedRadioButtonId)
            }
            // error style
            snackbar.view.setBackgroundColor(
                ContextCompat.getColor(rootView.context, com.quavitro.messenger.core.R.color.mountain_mist)
            )
            (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            snackbar.show()
            errorSnackBar = snackbar
        }
        callbacks?.maxChatsUpdateFailed()
    }

    // endregion

    enum class MaxChatChoice(val value: Int, @IdRes val radioButtonId: Int) {
        ONE(1, R.id.max_chats_fragment_radio_button_1),
        TWO(2, R.id.max_chats_fragment_radio_button_2),
        THREE(3, R.id.max_chats_fragment_radio_button_3),
        FOUR(4, R.id.max_chats_fragment_radio_button_4);

        companion object {
            @JvmStatic
            fun getMaxChatChoiceByValue(value: Int) = when (value) {
                ONE.value -> ONE
                TWO.value -> TWO
                THREE.value -> THREE
                FOUR.value -> FOUR
                else -> null
            }

            @JvmStatic
            fun getMaxChatChoiceById(@IdRes radioButtonId: Int) = when (radioButtonId) {
                ONE.radioButtonId -> ONE
                TWO.radioButtonId -> TWO
                THREE.radioButtonId -> THREE
                FOUR.radioButtonId -> FOUR
                else -> null
            }
        }
    }

    /**
     * Implemented by MaxChatsActivity to drive its loader and to close with a result on success.
     */
    interface MaxChatsFragmentCallbacks {
        fun maxChatsItemSelected()
        fun maxChatsUpdateSucceeded()
        fun maxChatsUpdateFailed()
    }

    companion object {
        const val TAG = "MaxChatsFragment"
    }
}
