/*
 * Builds the account tab from Profile.instance, event-bus messages and an
 * AccountExpertInformationPresenter bound to the header. onViewCreated wires the badge list, bus
 * subscriptions, switches and row clicks, then starts loads whose answers return as events
 * (badges, availabilities) or presenter callbacks (rewards, legal information count). Shared state
 * lives in Profile.instance and preferences; the fragment itself keeps only the binding, the
 * presenter and the last rewards count. View-bound setup happens in onViewCreated and is torn down
 * in onDestroyView, and showBadges, showAvailabilities and setVisible check _binding before
 * touching views.
 */
package com.quavitro.messenger.account.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.badges.services.BadgeService
import com.quavitro.messenger.account.badges.services.events.BadgeEvents
import com.quavitro.messenger.account.badges.ui.activities.BadgesActivity
import com.quavitro.messenger.account.badges.ui.adapters.BadgeAdapter
import com.quavitro.messenger.account.badges.ui.events.ClickOnBadgeEvent
import com.quavitro.messenger.account.badges.ui.events.From
import com.quavitro.messenger.account.badges.ui.utils.BadgesService
import com.quavitro.messenger.account.components.AvailabilitySwitch
import com.quavitro.messenger.account.databinding.AccountFragmentBinding
import com.quavitro.messenger.account.edit.ui.activities.EditProfileActivity
import com.quavitro.messenger.account.events.LogoutEvent
import com.quavitro.messenger.account.legal.information.ui.activities.LegalInformationActivity
import com.quavitro.messenger.account.legal.information.ui.presenters.AccountExpertInformationContract
import com.quavitro.messenger.account.legal.information.ui.presenters.AccountExpertInformationPresenter
import com.quavitro.messenger.account.licences.ui.activities.LicensesActivity
import com.quavitro.messenger.account.maxchats.ui.activities.MaxChatsActivity
import com.quavitro.messenger.account.notification.preferences.ui.activities.NotificationPreferencesActivity
import com.quavitro.messenger.account.payments.ui.activities.PaymentHistoryActivity
import com.quavitro.messenger.account.support.ui.activities.SupportActivity
import com.quavitro.messenger.canned_answers.ui.activities.CannedAnswersActivity
import com.quavitro.messenger.core.conversation.services.events.AvailabilityEvents
import com.quavitro.messenger.core.conversation.services.models.Availabilities
import com.quavitro.messenger.core.conversation.services.models.Availability
import com.quavitro.messenger.core.conversation.services.models.AvailabilityChannel
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.profile.services.events.AccountEvents
import com.quavitro.messenger.core.profile.services.extensions.avatarRawUrl
import com.quavitro.messenger.core.profile.services.extensions.getFullName
import com.quavitro.messenger.core.profile.services.extensions.isExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuExpert
import com.quavitro.messenger.core.profile.services.extensions.maxChats
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.profile.services.ProfileRepository
import com.quavitro.messenger.profile.ui.models.UserProfile
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.net.URL
import java.util.Locale
import javax.inject.Inject

/**
 * The account tab of the main screen: the profile header, badges, rewards, the availability switches
 * of the chat, social and video channels, the canned answers and night mode switches, and the rows
 * that open the account screens, the canned answers management and log out.
 */
@AndroidEntryPoint(Fragment::class)
class AccountFragment : Hilt_AccountFragment(), AccountExpertInformationContract.View {

    /**
     * Injected by Hilt before the view is created, and handed to the presenter in onViewCreated.
     */
    @Inject
    lateinit var profileRepository: ProfileRepository

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that span, which is
     * why callbacks that can run late test _binding instead.
     */
    private var _binding: AccountFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Created per view in onViewCreated and released in onDestroyView.
     */
    private lateinit var presenter: AccountExpertInformationPresenter
    private val badgeAdapter = BadgeAdapter()
    /**
     * Last count from reloadRewardCount, passed to the edit screen when the header is tapped; 0
     * until the presenter reports one.
     */
    private var rewardsCount = 0
    /**
     * Cleared, not disposed, in onDestroyView, so the same container can take new subscriptions
     * when the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AccountFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Badge taps (here and in the grid) and XMPP unlocks open their detail through this service.
        requireContext().startService(Intent(requireContext(), BadgesService::class.java))
        presenter = AccountExpertInformationPresenter(profileRepository, this, binding.accountFragmentHeader)

        binding.accountFragmentBadgesList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = badgeAdapter
            emptyView = binding.accountFragmentBadgesEmptyLayout.root
        }
        // The grid's taps are BadgesActivity's; the subscriptions end with the view.
        compositeDisposable.addAll(
            observeEvent(BadgeEvents.RetrieveSucceed::class.java) { showBadges() },
            observeEvent(BadgeEvents.RetrieveFailed::class.java) { showBadges() },
            observeEvent(ClickOnBadgeEvent::class.java) { if (it.from == From.LIST) sendEvent(BadgeEvents.ShowDetail(it.badge)) },
            observeEvent(AccountEvents.Changed::class.java) { loadExpertInformation(false) },
            observeEvent(AvailabilityEvents.UpdateSucceed::class.java) { showAvailabilities(it.availabilities) },
            observeEvent(AvailabilityEvents.UpdateFailed::class.java) { showAvailabilities(it.availabilities) }
        )

        // The click reports the switch's new checked state; its shown state is then set from the
        // availabilities carried by UpdateSucceed or UpdateFailed.
        availabilitySwitches().forEach { (channel, availabilitySwitch) ->
            availabilitySwitch.getSwitch().setOnClickListener {
                sendEvent(AvailabilityEvents.RequestUpdate(channel, availabilitySwitch.getSwitch().isChecked))
            }
        }
        // Canned answers default to on and night mode to off while the preference has never been
        // written.
        bindPreference(binding.accountFragmentCannedAnswersSwitch, getString(R.string.intent_key_activate_canned_answer), true)
        bindPreference(binding.accountFragmentNightModeSwitch, getString(R.string.intent_key_activate_night_mode), false)
        // Unless the profile is isExpert or isIbbuExpert, the legal information row and its
        // divider are hidden.
        if (!Profile.instance.isExpert() && !Profile.instance.isIbbuExpert()) {
            binding.accountFragmentLegalInformationParent.gone()
            binding.accountFragmentLegalInformationDivider.gone()
        }

        binding.accountFragmentHeader.setEditButtonVisibility(true)
        binding.accountFragmentHeader.setOnClickListener {
            // rewardsCount is read at tap time, so the latest reported count is sent.
            open(EditProfileActivity::class.java) { putExtra(EditProfileActivity.REWARDS_COUNT_EXTRA, rewardsCount) }
        }
        binding.accountFragmentBadgesSeeAll.setOnClickListener { open(BadgesActivity::class.java) }
        binding.accountFragmentLegalInformationParent.setOnClickListener {
            val intent = Intent(context, LegalInformationActivity::class.java)
                .putExtra(LegalInformationActivity.EXPERT_INFORMATION_EXTRA, presenter.expertInformation)
            // The presenter's current expert information goes in, and the edited version comes
            // back through onActivityResult under LEGAL_INFORMATION_REQUEST.
            startActivityForResult(intent, LEGAL_INFORMATION_REQUEST)
        }
        binding.accountFragmentPayments.setOnClickListener { open(PaymentHistoryActivity::class.java) }
        binding.accountFragmentNotificationPreferences.setOnClickListener { open(NotificationPreferencesActivity::class.java) }
        binding.accountFragmentMaxChatContent.setOnClickListener {
            // Started for a result so the max chats value is refreshed when the screen returns
            // RESULT_OK.
            startActivityForResult(Intent(context, MaxChatsActivity::class.java), MAX_CHATS_REQUEST)
        }
        binding.accountFragmentCannedAnswersManagement.setOnClickListener { open(CannedAnswersActivity::class.java) }
        binding.accountFragmentSupport.setOnClickListener { open(SupportActivity::class.java) }
        binding.accountFragmentLicences.setOnClickListener { open(LicensesActivity::class.java) }
        binding.accountFragmentLogout.setOnClickListener { sendEvent(LogoutEvent()) }

        // Initial loads: the badge loader stays until RetrieveSucceed or RetrieveFailed reaches
        // showBadges; retrieveBadges gets the device language code, e.g. "fr", and the operator
        // id.
        showMaxChats()
        binding.accountFragmentBadgesLoader.visible()
        BadgeService().retrieveBadges(Locale.getDefault().language, Profile.instance.operatorId)
        loadExpertInformation(true)
        // All three channels start as UNAVAILABLE_FORCED (null availability) until an
        // UpdateSucceed or UpdateFailed event brings values.
        showAvailabilities(Availabilities(null, null, null))
        sendEvent(AvailabilityEvents.Request())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen leaves the shown values as they were.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            MAX_CHATS_REQUEST -> showMaxChats()
            // A result without the extra keeps the presenter's current information.
            LEGAL_INFORMATION_REQUEST -> presenter.expertInformation =
                data?.getParcelableExtra(LegalInformationActivity.EXPERT_INFORMATION_RESULT_EXTRA) ?: presenter.expertInformation
        }
    }

    override fun onDestroyView() {
        // Subscriptions are cleared before the binding is nulled, so no bus handler runs against a
        // cleared binding.
        compositeDisposable.clear()
        presenter.release()
        _binding = null
        super.onDestroyView()
    }

    /** MainActivity calls it when the profile tab is shown or left: the header and rewards reload on showing, with the level animated. */
    fun setVisible(visible: Boolean) {
        // Skipped while no view exists, e.g. when the tab is shown before onCreateView or after
        // onDestroyView.
        if (visible && _binding != null) loadExpertInformation(true)
    }

    // EXPERT INFORMATION VIEW

    override fun displayRewards(rewards: List<Reward>) {
        // The component receives its own ArrayList copy of the presenter's list.
        binding.accountFragmentRewardsComponent.setRewards(ArrayList(rewards))
    }

    override fun showRewardsLoadingError() {
        // A failed load shows an empty rewards list.
        binding.accountFragmentRewardsComponent.setRewards(ArrayList())
    }

    override fun reloadLegalInformationBadge(newValue: Int) {
        binding.accountFragmentLegalInformationBadge.text = newValue.toString()
        // The text is always set, but the badge shows only for counts above zero.
        if (newValue > 0) binding.accountFragmentLegalInformationBadge.visible() else binding.accountFragmentLegalInformationBadge.gone()
    }

    override fun reloadRewardCount(rewardCount: Int) {
        rewardsCount = rewardCount
    }

    private fun showBadges() {
        // Badge events can arrive after the view is gone; then nothing is shown.
        _binding ?: return
        binding.accountFragmentBadgesLoader.gone()
        // Badges are read from Profile.instance, not from the event; null badges show an empty
        // list.
        badgeAdapter.badges = ArrayList(Profile.instance.badges ?: listOf())
        badgeAdapter.notifyDataSetChanged()
    }

    /**
     * Built from the current binding on each call, so callers need a live view; the map keeps
     * CHAT, SOCIAL, VIDEO order.
     */
    private fun availabilitySwitches() = mapOf(
        AvailabilityChannel.CHAT to binding.accountFragmentChatAvailabilitySwitch,
        AvailabilityChannel.SOCIAL to binding.accountFragmentSocialAvailabilitySwitch,
        AvailabilityChannel.VIDEO to binding.accountFragmentVideoAvailabilitySwitch
    )

    /** A channel that is not known (nothing read, or the read failed) cannot be switched. */
    private fun showAvailabilities(availabilities: Availabilities) {
        _binding ?: return
        availabilitySwitches().forEach { (channel, availabilitySwitch) ->
            availabilitySwitch.setState(availabilityState(when (channel) {
                AvailabilityChannel.CHAT -> availabilities.chatAvailability
                AvailabilityChannel.SOCIAL -> availabilities.socialAvailability
                else -> availabilities.videoAvailability
            }))
        }
    }

    /**
     * Checked in this order: an availability both busy and available shows BUSY; one that is
     * neither shows UNAVAILABLE.
     */
    private fun availabilityState(availability: Availability?) = when {
        availability == null -> AvailabilitySwitch.State.UNAVAILABLE_FORCED
        availability.isBusy -> AvailabilitySwitch.State.BUSY
        availability.isAvailable -> AvailabilitySwitch.State.AVAILABLE
        else -> AvailabilitySwitch.State.UNAVAILABLE
    }

    /** The switch shows the preference and writes it (CannedAnswersComponent and BaseActivity read them). */
    private fun bindPreference(switch: SwitchCompat, key: String, defaultValue: Boolean) {
        // The switch is set before its listener exists, so showing the stored value does not write
        // it back.
        switch.isChecked = getPreference(key, defaultValue)
        switch.setOnCheckedChangeListener { _, isChecked -> setPreference(key, isChecked) }
    }

    /** The presenter reads the profile as an expert's (its cast throws on an operator's), so only experts load it; others show their name and picture. */
    private fun loadExpertInformation(visible: Boolean) {
        // Non-experts get a Professional header with the full name, or an empty name when it is
        // null, and the avatar URL when one is set.
        if (Profile.instance.isExpert() || Profile.instance.isIbbuExpert()) presenter.loadExpertInformation(visible)
        else binding.accountFragmentHeader.load(UserProfile.Professional(Profile.instance.getFullName().orEmpty(), Profile.instance.avatarRawUrl?.let { URL(it) }), null)
    }

    private fun showMaxChats() {
        // Reads Profile.instance each time, so a value changed while MaxChatsActivity was open
        // shows once this runs.
        binding.accountFragmentMaxChatValue.text = Profile.instance.maxChats.toString()
    }

    private fun open(activity: Class<out Activity>, extras: Intent.() -> Unit = {}) {
        // extras runs on the new Intent: open(X) { putExtra(K, 3) } starts X with that extra; the
        // default adds none.
        startActivity(Intent(context, activity).apply(extras))
    }

    companion object {
        const val TAG = "AccountFragment"
        /**
         * Request codes that tell the two results apart in onActivityResult.
         */
        private const val MAX_CHATS_REQUEST = 1
        private const val LEGAL_INFORMATION_REQUEST = 2
    }
}
