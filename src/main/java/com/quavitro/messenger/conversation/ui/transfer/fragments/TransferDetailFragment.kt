/*
 * Shows the details of one transfer target, either a user or a routing rule, and lets the agent
 * hand the current conversation over to it. The target and the conversation details come in as
 * fragment arguments. The header is filled from them, and availability is then fetched from
 * TransferService on an IO coroutine and applied on the main thread through setStatus. setStatus
 * records the last shown availability in currentAvailableState. That value is saved across
 * recreation, used for tracking, and compared with a fresh check before an async transfer is sent.
 * The transfer goes out as a TransferConversation event, and a TransferConversationFailedEvent
 * received while the view exists shows an error snackbar.
 */
package com.quavitro.messenger.conversation.ui.transfer.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TransferDetailFragmentBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.transfer.TransferService
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.transfer.trackers.ConversationTransferProcess
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.conversation.ui.utils.AvatarPlaceholderDrawable
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.components.sound.SoundPoolPlayer
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.type.Language
import com.quavitro.messenger.core.utils.text.getLocalizedString
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.getFormattedAvatarUrl
import com.quavitro.messenger.core.utils.view.invisible
import com.quavitro.messenger.core.utils.view.visible
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

internal class TransferDetailFragment : BaseFragment<TransferDetailFragmentBinding>() {

    companion object {
        /**
         * Argument key for the Transferable to show. It must be present, or onCreateView throws.
         */
        const val TRANSFERABLE_EXTRA = "TransferDetailFragment_TRANSFERABLE_EXTRA"
        /**
         * Argument key for the conversation details (id, type, channel, language, website id and
         * async flag). It is also required.
         */
        const val TRANSFER_CONVERSATION_INFORMATION_EXTRA =
            "TransferDetailFragment_TRANSFER_CONVERSATION_INFORMATION_EXTRA"
        /**
         * Saved-state key for the last shown availability. It is written only when an availability
         * has been shown, so its absence means "fetch again".
         */
        private const val CURRENT_AVAILABLE_STATE_EXTRA = "TransferDetailFragment_CURRENT_AVAILABLE_STATE_EXTRA"

        /**
         * Used as the log tag for every Logger call in this class.
         */
        const val TAG = "TransferDetailFragment"
    }

    override fun getViewBinding() = TransferDetailFragmentBinding.inflate(layoutInflater)

    /**
     * A new service per fragment instance, released in onDestroyView together with the event
     * subscription.
     */
    private val transferService = TransferService()

    /**
     * Set only in onCreateView from the arguments. Every later method reads it, so arguments must
     * be supplied before the view is created.
     */
    private lateinit var transferable: Transferable

    internal lateinit var transferConversationInformation: TransferConversationInformation
    /**
     * Null until setStatus runs or a saved value is restored; true or false is the availability
     * currently on screen. For a user, loadUser fills it at once from the user object, and
     * loadContent may then overwrite it with the fetched value.
     */
    internal var currentAvailableState: Boolean? = null

    /**
     * Holds the failure-event subscription and is cleared in onDestroyView, so the failure handler
     * only runs while a view exists.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Keeps the last error snackbar shown; it is reassigned on each failure.
     */
    private var errorSnackBar: Snackbar? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        // If arguments are null, both lateinit fields stay unset. If either extra is missing, the
        // NullPointerException stops creation before the binding is inflated.
        arguments?.let { bundle ->
            val currentTransferable = bundle.getParcelable<Transferable>(TRANSFERABLE_EXTRA)
                    ?: throw NullPointerException("The transferable is null")
            transferable = currentTransferable

            transferConversationInformation =
                bundle.getParcelable<TransferConversationInformation>(TRANSFER_CONVERSATION_INFORMATION_EXTRA)
                    ?: throw NullPointerException("The TransferConversationInformation is null")
        }

        // The base class inflates the view through getViewBinding.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")

        with(binding) {
            transferDetailFragmentSwipeRefreshLayout.setOnRefreshListener {
                startManualReload()
            }

            transferDetailFragmentSwipeRefreshLayout.setColorSchemeResources(R.color.malachite)

            // A restored value is applied before the header is loaded, so loadRoutingRule can show
            // the saved status instead of the loader.
            if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_AVAILABLE_STATE_EXTRA)) {
                val hasBeenSaved = savedInstanceState.getBoolean(CURRENT_AVAILABLE_STATE_EXTRA, false)
                currentAvailableState = hasBeenSaved
            }

            // For a user the status comes from the user object itself. For a routing rule it comes
            // only from the restored value, or stays on the loader until loadContent finishes.
            when (transferable) {
                is Transferable.User -> loadUser(view, transferable as Transferable.User)
                is Transferable.RoutingRule -> loadRoutingRule(
                    view,
                    transferable as Transferable.RoutingRule,
                    currentAvailableState
                )
            }

            // The subscription is tied to the view lifetime, not to the fragment, because
            // compositeDisposable is cleared in onDestroyView.
            compositeDisposable.add(
                observeEvent(ConversationEvents.TransferConversationFailedEvent::class.java) {
                    transferConversationFailed()
                }
            )

            // The async flag decides whether availability is checked again before the transfer
            // event is sent.
            transferDetailFragmentSubmitButton.setOnSubmitButtonClickListener {
                transferConversation(transferConversationInformation.isAsync, transferable)
            }
            // Content is fetched on first creation, or when no availability was saved. After
            // recreation the restored availability state is shown, and nothing is fetched again
            // until the user pulls to refresh.
            if (savedInstanceState == null || !savedInstanceState.containsKey(CURRENT_AVAILABLE_STATE_EXTRA)) {
                loadContent(transferable)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentAvailableState?.let {
            outState.putBoolean(CURRENT_AVAILABLE_STATE_EXTRA, it)
        }
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        transferService.release()

        super.onDestroyView()
    }

    // Private Methods

    private fun loadContent(transferable: Transferable) {
        // The fetch runs on Dispatchers.IO, and the UI is touched only inside
        // withContext(Dispatchers.Main). The job is added to jobs so it is tracked with the
        // fragment's other jobs.
        Logger.log(Logger.Level.DEBUG, TAG, "loadContent")
        jobs += CoroutineScope(Dispatchers.IO).launch {
            val isAvailable = getAvailability(transferable)
            // We are back on the Main Thread
            withContext(Dispatchers.Main) {
                // A null result means availability could not be determined. The previous status
                // stays on screen, but the loader is still hidden and a pull-to-refresh is still
                // ended.
                isAvailable?.let {
                    // The view can be gone by the time the fetch returns, in which case no status
                    // is applied.
                    view?.let { view ->
                        setStatus(view, transferable, it)
                    }
                }
                binding.transferDetailFragmentStatusLoader.gone()
                stopManualReload()
            }
        }
    }

    /**
     * Returns the service's answer for the target, or null when it gives none. Callers treat null
     * as "keep what is shown".
     */
    private suspend fun getAvailability(transferable: Transferable): Boolean? {
        return when (transferable) {
            is Transferable.User -> {
                transferService.getUserAvailability(transferable.id, transferConversationInformation.channel)
            }
            is Transferable.RoutingRule -> {
                // UUID.fromString throws IllegalArgumentException if the routing rule id is not in
                // UUID form, so such an id fails inside the coroutine.
                val routingRuleId = UUID.fromString(transferable.id)
                // The language is stored as a string in the conversation details and converted
                // here through safeValueOf.
                val language = Language.safeValueOf(transferConversationInformation.language)
                transferService.getRoutingRuleAvailability(
                    routingRuleId,
                    language,
                    transferConversationInformation.channel
                )
            }
        }
    }

    /**
     * Fills the header for a user: name, avatar, skills, status from isAvailableAndOnline() and
     * role. The status shown here may later be replaced by the result of loadContent.
     */
    private fun loadUser(view: View, user: Transferable.User) {
        with(binding) {
            transferDetailFragmentName.text = user.formattedName

            // Bots get a fixed avatar drawable. Every other role gets an initials circle on the
            // mountain_mist colour.
            val placeholder = when (user.role) {
                Transferable.User.Role.BOT ->
                    AppCompatResources.getDrawable(view.context, R.drawable.bot_avatar)
                else -> getAvatarPlaceholder(view, user.initials, R.color.mountain_mist)
            }

            // The same drawable is used while loading and when the avatar URL fails. The image is
            // centre-cropped and then rounded with the avatar size as the radius value.
            val options = RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(
                    CenterCrop(),
                    RoundedTransformation(
                        view.context.resources.getDimension(R.dimen.conversation_item_avatar_size).toInt(),
                        0,
                        0
                    )
                )

            Glide.with(view.context)
                .load(user.avatarUrl.toString().getFormattedAvatarUrl())
                .apply(options)
                .into(transferDetailFragmentAvatar)

            setSkills(user)
            // Calling setStatus here also sets currentAvailableState, so a user always has a
            // non-null state once the header is built.
            setStatus(view, transferable, user.isAvailableAndOnline())
            setRole(view, user.role)
        }
    }

    /**
     * Routing rules have no avatar URL, skills or role, so only the name and an azure initials
     * circle are shown. The status depends entirely on the availability passed in.
     */
    private fun loadRoutingRule(view: View, routingRule: Transferable.RoutingRule, availability: Boolean?) {
        with(binding) {
            transferDetailFragmentName.text = routingRule.formattedName

            Glide.with(view.context)
                .load(getAvatarPlaceholder(view, routingRule.initials, R.color.azure))
                .into(transferDetailFragmentAvatar)

            transferDetailFragmentSkills.gone()
            transferDetailFragmentRole.gone()

            // With a restored availability the status and submit button appear at once. With null
            // the loader stays until loadContent finishes, and the submit button stays gone until
            // setStatus makes it visible.
            if (availability != null) {
                setStatus(view, transferable, availability)
                transferDetailFragmentStatus.visible()
                transferDetailFragmentStatusLoader.gone()
                transferDetailFragmentSubmitButton.visible()
            } else {
                transferDetailFragmentStatus.invisible()
                transferDetailFragmentStatusLoader.visible()
                transferDetailFragmentSubmitButton.gone()
            }
        }
    }

    /**
     * Builds a round placeholder with the given initials, the conversation avatar size and the
     * bundled semibold font. The font asset is loaded again on each call.
     */
    private fun getAvatarPlaceholder(view: View, text: String, backgroundColor: Int): AvatarPlaceholderDrawable {
        return AvatarPlaceholderDrawable.Builder()
            .size(view.resources.getDimensionPixelSize(R.dimen.conversation_item_avatar_size))
            .color(ContextCompat.getColor(view.context, backgroundColor))
            .textColor(ContextCompat.getColor(view.context, R.color.white))
            .text(text)
            .textSize(view.resources.getDimensionPixelSize(R.dimen.common_textsize_extra_extra_large))
            .typeFace(Typeface.createFromAsset(view.context.assets, "fonts/ProximaNova-Semibold.otf"))
            .build()
    }

    private fun setSkills(user: Transferable.User) {
        with(binding) {
            // An empty list hides the row instead of showing a blank line; otherwise the skills
            // are joined, for example ["Sales", "Billing"] becomes "Sales, Billing".
            if (user.skills.isEmpty()) {
                transferDetailFragmentSkills.gone()
            } else {
                transferDetailFragmentSkills.text = user.skills.joinToString(", ")
                transferDetailFragmentSkills.visible()
            }
        }
    }

    /**
     * Applies one availability to the badge, the unavailable message and the submit button, and
     * stores it as currentAvailableState so it is saved and used for tracking.
     */
    private fun setStatus(view: View, transferable: Transferable, status: Boolean) {
        currentAvailableState = status
        with(binding) {
            if (status) {
                transferDetailFragmentStatus.setBackgroundResource(R.drawable.transfer_state_available_background)
                transferDetailFragmentStatus.text =
                    view.resources.getString(R.string.transfer_item_status_available)
                transferDetailFragmentStatus.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.malachite
                    )
                )

                transferDetailFragmentUnavailableMessage.gone()

                // Both branches reset the clicked state and show the button. A status change after
                // a submit therefore makes the button usable again, and only its label differs.
                transferDetailFragmentSubmitButton.cancelClickedState()
                transferDetailFragmentSubmitButton.visible()
                transferDetailFragmentSubmitButton.text =
                    getString(R.string.transfer_button_available)
            } else {
                // The unavailable branch uses the unavailable background, the orange text and the
                // explanation message below the badge.
                transferDetailFragmentStatus.setBackgroundResource(R.drawable.transfer_state_unavailable_background)
                transferDetailFragmentStatus.text =
                    view.resources.getString(R.string.transfer_item_status_unavailable)
                transferDetailFragmentStatus.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.orange
                    )
                )

                transferDetailFragmentUnavailableMessage.visible()

                transferDetailFragmentSubmitButton.cancelClickedState()
                transferDetailFragmentSubmitButton.visible()
                transferDetailFragmentSubmitButton.text =
                    getString(R.string.transfer_button_not_available)

                // Compute the string locale on ENGLISH first to extract which string is displayed
                val message = getLocalizedString(view.context, Locale.ENGLISH, R.string.transfer_not_available_explanation)
                // This is the explanation in the device language, for comparison with the English
                // version computed just above.
                var formattedMessage = getString(R.string.transfer_not_available_explanation)
                val currentLocale = Locale.getDefault().language
                val englishLocale = Locale.ENGLISH.language
                // The English text of the explanation is compared with the text for the device
                // language. If the device is not in English and the two match, this string has no
                // translation for that language, so the legacy explanation is used instead, with
                // the name filled in below.
                if (currentLocale != englishLocale && message == formattedMessage) {
                    val legacyString = getString(R.string.transfer_not_available_explanation_legacy)
                    formattedMessage = legacyString
                }

                // The chosen template is filled with the target's formatted name, for example "%s"
                // in the template becomes the user or rule name.
                transferDetailFragmentUnavailableMessage.text = String.format(
                    formattedMessage,
                    transferable.formattedName
                )
            }

            // The badge is made visible in both cases, which replaces the invisible state set by
            // loadRoutingRule while loading.
            transferDetailFragmentStatus.visible()
        }
    }

    /**
     * A null role hides the role row. Each known role maps to its own label, and the when lists
     * PROFESSIONAL, BOT and EXPERT.
     */
    private fun setRole(view: View, userRole: Transferable.User.Role?) {
        with(binding.transferDetailFragmentRole) {
            userRole?.let { role ->
                text = when (role) {
                    Transferable.User.Role.PROFESSIONAL ->
                        view.resources.getString(R.string.transfer_role_professional)
                    Transferable.User.Role.BOT -> view.resources.getString(R.string.transfer_role_bot)
                    Transferable.User.Role.EXPERT -> view.resources.getString(R.string.transfer_role_expert)
                }
                visible()
            } ?: gone()
        }
    }

    /**
     * Tracks the attempt first, then sends the transfer event, either at once for sync
     * conversations or after a fresh availability check for async ones.
     */
    private fun transferConversation(conversationIsAsync: Boolean, transferable: Transferable) {
        Logger.log(Logger.Level.DEBUG, TAG, "transferConversation")
        // The trimmed reason is what the sync event carries, and tracking only records whether it
        // is empty.
        val reason = binding.transferDetailFragmentReason.text.toString().trim()
        trackTransferEvent(transferable, reason.trim())
        if (conversationIsAsync) {
            // The async path re-checks availability on IO and decides on the main thread, so a
            // retry from the snackbar also checks again.
            jobs += CoroutineScope(Dispatchers.IO).launch {
                val isAvailable = getAvailability(transferable)
                withContext(Dispatchers.Main) {
                    // The transfer is held back only when the screen showed "available" and the
                    // service now says false. The status is then switched to unavailable, and the
                    // agent can submit again knowingly. A null result, or a screen that already
                    // showed unavailable, lets the event go out.
                    if (currentAvailableState == true && isAvailable == false) {
                        view?.let { setStatus(it, transferable, isAvailable) }
                    } else {
                        // The reason is read from the field again here, so the event carries the
                        // text as it is when the check completes.
                        sendEvent(
                            ConversationEvents.TransferConversation(
                                transferConversationInformation.conversationId,
                                transferConversationInformation.conversationType,
                                transferable,
                                binding.transferDetailFragmentReason.text.toString().trim()
                            )
                        )
                    }
                }
            }
        } else {
            sendEvent(
                ConversationEvents.TransferConversation(
                    transferConversationInformation.conversationId,
                    transferConversationInformation.conversationType,
                    transferable,
                    reason
                )
            )
        }
    }

    /**
     * Sends a STEP_3 ConversationTransferProcess event. Rules are reported as RULE with no role,
     * and users as AGENT with their role.
     */
    private fun trackTransferEvent(transferable: Transferable, reason: String) {
        val availabilityStatus: ConversationTransferProcess.AvailabilityStatus
        val role: Transferable.User.Role?
        val transferType = when (transferable) {
            is Transferable.RoutingRule -> {
                role = null
                // For a rule the displayed availability is used, and a null state counts as
                // NOT_AVAILABLE.
                availabilityStatus = if (currentAvailableState == true) {
                    ConversationTransferProcess.AvailabilityStatus.AVAILABLE
                } else {
                    ConversationTransferProcess.AvailabilityStatus.NOT_AVAILABLE
                }
                ConversationTransferProcess.TransferType.RULE
            }
            is Transferable.User -> {
                // For a user the flag comes from the user object, not from the last fetched
                // availability.
                availabilityStatus = if (transferable.isAvailableAndOnline()) {
                    ConversationTransferProcess.AvailabilityStatus.AVAILABLE
                } else {
                    ConversationTransferProcess.AvailabilityStatus.NOT_AVAILABLE
                }
                role = transferable.role
                ConversationTransferProcess.TransferType.AGENT
            }
        }

        // Only the presence of a reason is tracked, never its text.
        trackEvent(
            ConversationTransferProcess(
                transferConversationInformation.websiteId,
                transferConversationInformation.conversationId,
                ConversationTransferProcess.Step.STEP_3,
                transferType,
                role,
                availabilityStatus,
                reason.isNotEmpty()
            )
        )
    }

    /**
     * Handles TransferConversationFailedEvent by making the submit button clickable again and
     * showing an indefinite error snackbar on the fragment's view.
     */
    private fun transferConversationFailed() {
        Logger.log(Logger.Level.DEBUG, TAG, "transferConversationFailed")
        with(binding) {
            transferDetailFragmentSubmitButton.cancelClickedState()
            // Async transfers offer a retry action, sync transfers disable the submit button
            if (transferConversationInformation.isAsync) {
                // If the view is already gone, no snackbar is shown and errorSnackBar becomes
                // null.
                errorSnackBar = view?.let { parent ->
                    val snackbar = Snackbar.make(
                        parent,
                        resources.getString(R.string.global_request_failed_short_error),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    // Retry always takes the async path, so it re-checks availability and sends a
                    // new tracking event.
                    snackbar.action(resources.getString(R.string.global_action_retry)) {
                        transferConversation(true, transferable)
                    }
                    styleSnackbar(parent, snackbar, SnackbarType.ERROR)
                    snackbar.show()
                    snackbar
                }
            } else {
                // Sync failures get the same snackbar without an action.
                errorSnackBar = view?.let { parent ->
                    val snackbar = Snackbar.make(
                        parent,
                        resources.getString(R.string.global_request_failed_short_error),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    styleSnackbar(parent, snackbar, SnackbarType.ERROR)
                    snackbar.show()
                    snackbar
                }
                // The button is disabled after a sync failure. setStatus shows the button again
                // but does not enable it, so it stays disabled for the life of this view.
                transferDetailFragmentSubmitButton.isEnabled = false
            }
        }
    }

    // Applies the colours matching the snackbar type
    private fun styleSnackbar(view: View, snackbar: Snackbar, type: SnackbarType) {
        // Other snackbar types are left with the default styling.
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.mountain_mist))
                // The text view is looked up by the Material id, and its line limit is raised to 5
                // so longer errors are not cut short.
                val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                textView.maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                // Success snackbars use a white background with malachite text.
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.white))
                val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(view.context, CoreR.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
    }

    /**
     * Called from the swipe-to-refresh listener. It plays the refresh sound when an activity is
     * attached and repeats the same fetch as the first load.
     */
    private fun startManualReload() {
        Logger.log(Logger.Level.DEBUG, TAG, "startManualReload")
        activity?.let { SoundPoolPlayer.play(it, R.raw.refresh_start) }
        loadContent(transferable)
    }

    /**
     * Called at the end of every loadContent. The isRefreshing check keeps the sound and the reset
     * to the pull-to-refresh case, so the initial load stays silent.
     */
    private fun stopManualReload() {
        Logger.log(Logger.Level.DEBUG, TAG, "stopManualReload")
        with(binding.transferDetailFragmentSwipeRefreshLayout) {
            if (isRefreshing) {
                // The same refresh_start sound is played here as when the refresh starts.
                activity?.let { SoundPoolPlayer.play(it, R.raw.refresh_start) }
                isRefreshing = false
            }
        }
    }
}
