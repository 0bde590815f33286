/*
 * Shows the current operator's mobile and email notification toggles, loads their states through
 * NotificationPreferencesService and sends each toggle change back to it. onViewCreated builds the
 * key-to-switch map, registers this fragment as the service callbacks and starts loading. The
 * success callback fills the switches and only then attaches listeners. After that, each toggle
 * runs onCheckedChanged, which gathers every key bound to that switch, tracks the change and
 * requests an update. If an update fails, the switch is reverted without firing its listener, and
 * a snackbar with a retry action appears.
 */
package com.quavitro.messenger.account.notification.preferences.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.NotificationPreferencesFragmentBinding
import com.quavitro.messenger.account.notification.preferences.services.NotificationPreferencesService
import com.quavitro.messenger.account.notification.preferences.services.trackers.ChangeNotificationSettings
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

class NotificationPreferencesFragment : BaseFragment<NotificationPreferencesFragmentBinding>(),
    CompoundButton.OnCheckedChangeListener,
    NotificationPreferencesService.NotificationPreferencesCallbacks {

    companion object {
        private const val TAG = "NotificationPreferencesFragment"
    }

    private var notificationPreferencesService = NotificationPreferencesService()
    /**
     * Maps preference keys to switches; two keys can share one switch (contract approved/declined,
     * badge unlocked/upgraded), so one toggle may stand for two keys. The map is empty until
     * onViewCreated fills it.
     */
    private var notificationPreferences = hashMapOf<String, SwitchCompat>()

    override fun getViewBinding(): NotificationPreferencesFragmentBinding {
        return NotificationPreferencesFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt on every view creation because the switches come from the current binding.
        notificationPreferences = hashMapOf(
            "mobile.publication.liked" to binding.notificationPreferencesMobilePublicationLiked,
            "mobile.publication.commented" to binding.notificationPreferencesMobilePublicationCommented,
            "mobile.publication.created.cm" to binding.notificationPreferencesMobilePublicationCreated,
            "mobile.contract.approved" to binding.notificationPreferencesMobileApplicationAcceptedRefused,
            "mobile.contract.declined" to binding.notificationPreferencesMobileApplicationAcceptedRefused,
            "mobile.chat.satisfaction.archived.community" to binding.notificationPreferencesMobileSatisfaction,
            "email.publication.liked" to binding.notificationPreferencesEmailPublicationLiked,
            "email.publication.commented" to binding.notificationPreferencesEmailPublicationCommented,
            "email.publication.created.cm" to binding.notificationPreferencesEmailPublicationCreated,
            "email.contract.approved" to binding.notificationPreferencesEmailApplicationAcceptedRefused,
            "email.contract.declined" to binding.notificationPreferencesEmailApplicationAcceptedRefused,
            "email.badge.unlocked" to binding.notificationPreferencesEmailBadge,
            "email.badge.upgraded" to binding.notificationPreferencesEmailBadge
        )
        // The callbacks are registered before the first request so that its result can reach this
        // fragment.
        notificationPreferencesService = NotificationPreferencesService()
        notificationPreferencesService.setNotificationPreferencesCallbacks(this)
        callRetrievePreferences()
    }

    /**
     * Hides the content and the empty layout and shows the loader; the result comes back through
     * retrieveNotificationPreferencesSucceeded or retrieveNotificationPreferencesFailed.
     */
    private fun callRetrievePreferences() {
        Logger.log(Logger.Level.DEBUG, TAG, "callRetrievePreferences")
        binding.notificationPreferencesScrollview.gone()
        binding.notificationPreferencesEmptyLayout.root.gone()
        binding.notificationPreferencesFragmentLoader.visible()
        notificationPreferencesService.retrieveNotificationPreferences(
            Profile.instance.operatorId
        )
    }

    override fun retrieveNotificationPreferencesSucceeded(map: HashMap<String, Boolean>) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveNotificationPreferencesSucceeded")

        // A key missing from the map leaves its switch unchecked.
        binding.notificationPreferencesMobilePublicationLiked.isChecked =
            map["mobile.publication.liked"] ?: false
        binding.notificationPreferencesMobilePublicationCommented.isChecked =
            map["mobile.publication.commented"] ?: false
        binding.notificationPreferencesMobilePublicationCreated.isChecked =
            map["mobile.publication.created.cm"] ?: false
        // The shared switch is checked only when both keys are true, because the elvis operators
        // bind tighter than &&; approved true and declined false gives unchecked.
        binding.notificationPreferencesMobileApplicationAcceptedRefused.isChecked =
            map["mobile.contract.approved"] ?: false && map["mobile.contract.declined"]
                ?: false
        binding.notificationPreferencesMobileSatisfaction.isChecked =
            map["mobile.chat.satisfaction.archived.community"] ?: false

        binding.notificationPreferencesEmailPublicationLiked.isChecked =
            map["email.publication.liked"] ?: false
        binding.notificationPreferencesEmailPublicationCommented.isChecked =
            map["email.publication.commented"] ?: false
        binding.notificationPreferencesEmailPublicationCreated.isChecked =
            map["email.publication.created.cm"] ?: false
        binding.notificationPreferencesEmailApplicationAcceptedRefused.isChecked =
            map["email.contract.approved"] ?: false && map["email.contract.declined"]
                ?: false

        // Same both-keys rule for the two badge keys.
        binding.notificationPreferencesEmailBadge.isChecked =
            map["email.badge.unlocked"] ?: false && map["email.badge.upgraded"] ?: false

        // Listeners are attached only after the states above are set, so filling in the loaded
        // values does not run onCheckedChanged or send updates.
        binding.notificationPreferencesMobilePublicationLiked.setOnCheckedChangeListener(this)
        binding.notificationPreferencesMobilePublicationCommented.setOnCheckedChangeListener(this)
        binding.notificationPreferencesMobilePublicationCreated.setOnCheckedChangeListener(this)
        binding.notificationPreferencesMobileApplicationAcceptedRefused.setOnCheckedChangeListener(this)
        binding.notificationPreferencesMobileSatisfaction.setOnCheckedChangeListener(this)
        binding.notificationPreferencesEmailPublicationLiked.setOnCheckedChangeListener(this)
        binding.notificationPreferencesEmailPublicationCommented.setOnCheckedChangeListener(this)
        binding.notificationPreferencesEmailPublicationCreated.setOnCheckedChangeListener(this)
        binding.notificationPreferencesEmailApplicationAcceptedRefused.setOnCheckedChangeListener(
            this
        )
        binding.notificationPreferencesEmailBadge.setOnCheckedChangeListener(this)

        // Shows the content only once every switch holds its loaded state.
        binding.notificationPreferencesScrollview.visible()
        binding.notificationPreferencesFragmentLoader.gone()
        binding.notificationPreferencesEmptyLayout.root.gone()
    }

    /**
     * Load failure shows the empty layout plus an indefinite snackbar whose retry reloads
     * everything.
     */
    override fun retrieveNotificationPreferencesFailed() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveNotificationPreferencesFailed")
        binding.notificationPreferencesFragmentLoader.gone()
        binding.notificationPreferencesScrollview.gone()
        binding.notificationPreferencesEmptyLayout.root.visible()
        showSnackbar()
    }

    /**
     * Finds the switch from the first name only; in onCheckedChanged, all names sent in one update
     * belong to the same switch.
     */
    override fun updateNotificationPreferenceFailed(vararg preferences: String?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onPreferenceUpdateFailed")
        notificationPreferences[preferences[0]]?.run {
            // The listener is removed while reverting so the revert does not send another update;
            // it is attached again right after.
            setOnCheckedChangeListener(null)
            isChecked = !isChecked
            setOnCheckedChangeListener(this@NotificationPreferencesFragment)
            showSnackbar(this)
        }
    }

    // Without a switch, the failure concerns the whole loading and the snackbar stays until dismissed
    private fun showSnackbar(switch: SwitchCompat? = null) {
        // Does nothing once the fragment has no view, for example after onDestroyView.
        view?.let {
            // The type is fixed to ERROR, so the ERROR branch below is the one applied.
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(
                it,
                resources.getString(R.string.global_request_failed_short_error),
                if (switch == null) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
            )
            // With a switch, retry flips it back through its live listener, which resends the
            // user's choice; if turning a switch on failed and it was reverted to off, retry sets
            // it on and sends true again.
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                if (switch == null) callRetrievePreferences() else switch.isChecked =
                    !switch.isChecked
            }
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(it.context, CoreR.color.mountain_mist)
                    )
                    val textView =
                        snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    // Lets a long error message wrap to five lines instead of being cut off.
                    textView.maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(it.context, CoreR.color.white)
                    )
                    val textView =
                        snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(it.context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
            }
            snackbar.show()
        }
    }

    /**
     * Sends the switch's new checked state for every given name in one call; the spread passes the
     * vararg names through unchanged.
     */
    private fun update(view: SwitchCompat, vararg preferenceNames: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "update : $preferenceNames")
        notificationPreferencesService.updateNotificationPreference(
            Profile.instance.operatorId,
            view.isChecked,
            *preferenceNames
        )
    }

    /**
     * Collects every key whose switch has the toggled button's id; toggling the email badge switch
     * yields both email.badge.unlocked and email.badge.upgraded, and both get the same value.
     * Their order follows HashMap iteration.
     */
    override fun onCheckedChanged(button: CompoundButton, check: Boolean) {
        val preferenceNames = mutableListOf<String>()
        notificationPreferences.forEach { (preferenceName, view) ->
            if (view.id == button.id) {
                preferenceNames.add(preferenceName)
            }
        }
        // The event gets its own ArrayList copy of the collected names.
        trackEvent(ChangeNotificationSettings(check, ArrayList(preferenceNames)))
        // The cast holds because this listener is attached only to the SwitchCompat views above.
        update(button as SwitchCompat, *preferenceNames.toTypedArray())
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        // Releases the service as the view is torn down; onViewCreated creates a new one if the
        // view is built again.
        notificationPreferencesService.release()
        super.onDestroyView()
    }
}
