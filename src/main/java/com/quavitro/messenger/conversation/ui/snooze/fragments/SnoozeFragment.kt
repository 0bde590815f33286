/*
 * Lets the user choose when a conversation is snoozed: after a remotely configured default
 * duration, 24 hours from now, or at a custom date and time picked through a date dialog and then
 * a time dialog. Every choice ends in snooze, which records an analytics event and posts a
 * SnoozeConversation event on the event bus when the network is connected, and otherwise shows a
 * retry snackbar. While the view exists, the fragment listens on the bus: a failure event shows
 * the retry snackbar, and a success event finishes the hosting activity. The two preset dates are
 * computed once, when the view is created, and stored in the tags of their TextViews, where the
 * click handlers read them back.
 */
package com.quavitro.messenger.conversation.ui.snooze.fragments

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.SnoozeFragmentBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.trackers.SnoozeConversation
import com.quavitro.messenger.conversation.ui.snooze.models.SnoozeConversationInformation
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.common.ui.views.DatePickerFragment
import com.quavitro.messenger.core.common.ui.views.TimePickerFragment
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.launchdarkly.LaunchDarkly
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.profile.services.extensions.isExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuExpert
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.date.isToday
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements both picker listener interfaces so the date and time dialogs report back through
 * onDateSet and onTimeSet.
 */
class SnoozeFragment : BaseFragment<SnoozeFragmentBinding>(),
        DatePickerFragment.DatePickerFragmentListener,
        TimePickerFragment.TimePickerFragmentListener {

    companion object {
        const val TAG = "SnoozeFragment"
        /**
         * Argument key for the parcelable SnoozeConversationInformation, which onCreateView
         * requires.
         */
        const val SNOOZE_CONVERSATION_INFORMATION_EXTRA = "SnoozeFragment_SNOOZE_CONVERSATION_INFORMATION_EXTRA"

        /**
         * Used when the device is not set to 24-hour time; getDatePattern picks between this
         * pattern and the next one.
         */
        const val DATE_PATTERN_12_HOURS = "EEE, MMMM dd yyyy h:mm a"
        const val DATE_PATTERN_24_HOURS = "EEE, MMMM dd yyyy HH:mm"
    }

    /**
     * Read from the arguments in onCreateView; if the bundle lacks this entry, a
     * NullPointerException is thrown there.
     */
    private lateinit var snoozeConversationInformation: SnoozeConversationInformation
    /**
     * Holds the day chosen in onDateSet until onTimeSet adds the hour and minute to it.
     */
    private var customDate: Date? = null
    /**
     * In hours and may be fractional, for example 1.5; it feeds both the preset date and the
     * button title.
     */
    private var conversationDefaultDuration = 0f
    /**
     * Holds the event bus subscriptions made in onViewCreated, so onDestroyView can drop them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getViewBinding(): SnoozeFragmentBinding = SnoozeFragmentBinding.inflate(layoutInflater)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        arguments?.let { args ->
            snoozeConversationInformation = args.getParcelable(SNOOZE_CONVERSATION_INFORMATION_EXTRA)
                ?: throw NullPointerException("The SnoozeConversationInformation is null")
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        // Fetches a float flag keyed by website id and falls back to the integer resource, so the
        // content below must load after this call.
        conversationDefaultDuration = LaunchDarkly.getFloatVariation(
            "quavitro.conversations.snooze-duration",
            snoozeConversationInformation.websiteId,
            resources.getInteger(R.integer.asynchronous_conversation_snooze_default_value).toFloat()
        )

        loadContent(view.context, conversationDefaultDuration)

        // Subscriptions last only as long as the view, because onDestroyView clears them.
        compositeDisposable.add(
            observeEvent(ConversationEvents.SnoozeConversationFailed::class.java, Consumer { event ->
                snoozeConversationFailed(event.websiteId, event.conversationId, event.untilDate)
            })
        )

        // Any success event closes the whole activity, not just this fragment.
        compositeDisposable.add(
            observeEvent(ConversationEvents.SnoozeConversationSucceededEvent::class.java, Consumer { _ ->
                activity?.finish()
            })
        )
    }

    private fun snoozeConversationFailed(websiteId: String, conversationId: String, untilDate: Date) {
        // Does nothing if the fragment is detached and has no context.
        context?.let { context ->
            val view: View = binding.snoozeFragment
            val type = SnackbarType.ERROR
            // LENGTH_INDEFINITE keeps the message visible until the user retries or it is
            // replaced.
            val snackbar = Snackbar.make(
                view,
                context.resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.action(context.resources.getString(R.string.global_action_retry)) {
                // Retry goes back through snooze, so the network is checked again and an offline
                // retry shows another snackbar.
                snooze(websiteId, conversationId, untilDate)
            }
            // Styles the snackbar according to its type
            when (type) {
                // Grey background, and the text may wrap to five lines so a long error message is
                // not cut off.
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                    )
                    (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                    )
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                    textView.maxLines = 5
                }
                else -> {
                }
            }
            snackbar.show()
        }
    }

    override fun onDestroyView() {
        // Clearing before super means no bus event can reach the binding once the view is gone.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Convenience overload that takes the ids from the fragment arguments; all the buttons and the
     * time picker use it.
     */
    fun snooze(untilDate: Date) = snooze(snoozeConversationInformation.websiteId, snoozeConversationInformation.conversationId, untilDate)

    fun snooze(websiteId: String, conversationId: String, untilDate: Date) {
        if (NetworkManager.isConnected) {
            val keepConversation = keepConversation()
            trackSnoozeEvent(websiteId, conversationId, untilDate, keepConversation)
            // The posted event takes the conversation id and type from
            // snoozeConversationInformation; the websiteId and conversationId parameters only feed
            // tracking and the retry snackbar.
            sendEvent(
                ConversationEvents.SnoozeConversation(
                    snoozeConversationInformation.conversationId,
                    snoozeConversationInformation.conversationType,
                    untilDate,
                    keepConversation
                )
            )
        } else {
            // When offline, no tracking or bus event is sent; the user gets the same retry
            // snackbar a failure event would show.
            snoozeConversationFailed(websiteId, conversationId, untilDate)
        }
    }

    private fun trackSnoozeEvent(websiteId: String, conversationId: String, untilDate: Date, keepConversation: Boolean?) {
        // For example, a date 90 minutes ahead gives 5,400,000 ms, which becomes 5400 s and then
        // 1.5 hours. Formatting yields "1.50" and parsing gives 1.5. Converting to whole seconds
        // drops the leftover milliseconds.
        val timeInMilliSeconds = untilDate.time - Date().time
        val timeInHours = TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) / 3600f
        // Forcing '.' as the separator keeps toFloat able to parse the formatted text whatever the
        // device locale is.
        val decimalFormatSymbols = DecimalFormatSymbols(Locale.ROOT)
        decimalFormatSymbols.decimalSeparator = '.'
        val df = DecimalFormat("0.00")
        df.decimalFormatSymbols = decimalFormatSymbols
        val duration = df.format(timeInHours).toFloat()
        trackEvent(
            SnoozeConversation(
                websiteId,
                conversationId,
                SnoozeConversation.Step.STEP_2,
                duration,
                keepConversation
            )
        )
    }

    private fun showDatePickerDialog(activity: FragmentActivity) {
        val datePickerFragment = DatePickerFragment(this)
        // Stops the user from choosing a day in the past; the time picker handles the same limit
        // within today.
        datePickerFragment.setMinDate(Date())
        datePickerFragment.show(childFragmentManager, "DatePickerFragment")
    }

    private fun loadContent(context: Context, conversationDefaultDuration: Float) {
        // Dates
        loadDates(context, conversationDefaultDuration)

        // Keep conversation switch
        loadKeepConversationSwitch()

        // Buttons
        val decimalFormat = DecimalFormat("#.#")
        // With "#.#" a value of 1.5 shows as "1.5" and 2.0 shows as "2". The plural form uses the
        // truncated Int, so 1.5 picks the form for 1.
        with(binding) {
            // Default dates
            snoozeFragmentConversationDefaultSnoozeDurationTitle.text = resources.getQuantityString(
                R.plurals.common_n_hours,
                conversationDefaultDuration.toInt(),
                decimalFormat.format(conversationDefaultDuration)
            )
            snoozeFragment24HoursTitle.text = resources.getQuantityString(R.plurals.common_n_hours, 24, 24)

            snoozeFragmentConversationDefaultSnoozeDuration.setOnClickListener {
                // The tag was set in loadConversationSnoozeDefaultDate, so the snooze time is
                // fixed at load time, not at the moment of the tap.
                snooze(binding.snoozeFragmentConversationDefaultSnoozeDurationDate.tag as Date)
            }

            snoozeFragment24Hours.setOnClickListener {
                snooze(binding.snoozeFragment24HoursDate.tag as Date)
            }

            // Custom date button
            snoozeFragmentCustomDate.setOnClickListener {
                activity?.let { activity ->
                    showDatePickerDialog(activity)
                }
            }
        }
    }

    private fun loadDates(context: Context, conversationDefaultDuration: Float) {
        loadConversationSnoozeDefaultDate(context, conversationDefaultDuration)
        load24HoursDate(context)
    }

    private fun loadConversationSnoozeDefaultDate(context: Context, conversationDefaultDuration: Float) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Hours are converted to seconds: 1.5 becomes 5400 seconds. Fractions of a second are
        // truncated by toInt.
        calendar.add(Calendar.SECOND, (conversationDefaultDuration * 3600).toInt())

        with(binding) {
            snoozeFragmentConversationDefaultSnoozeDurationDate.apply {
                text = calendar.time.formatWithLocalizedPattern(getDatePattern(context))
                tag = calendar.time
            }
        }
    }

    private fun load24HoursDate(context: Context) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Adds one calendar day, keeping the same wall-clock time.
        calendar.add(Calendar.DAY_OF_YEAR, 1)

        with(binding) {
            snoozeFragment24HoursDate.apply {
                text = calendar.time.formatWithLocalizedPattern(getDatePattern(context))
                tag = calendar.time
            }
        }
    }

    /**
     * Follows the device's 24-hour setting, so the displayed times match the system clock style.
     */
    private fun getDatePattern(context: Context) =
        if (DateFormat.is24HourFormat(context)) DATE_PATTERN_24_HOURS else DATE_PATTERN_12_HOURS

    // region DatePickerFragmentListener

    override fun onDateSet(date: Date) {
        Logger.log(Logger.Level.DEBUG, TAG, "onDateSet $date")
        customDate = date
        // The time picker opens one hour ahead of now; at 14:20 it shows 15:20.
        activity?.let { activity ->
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            val timePickerFragment = TimePickerFragment(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                this
            )
            // For today, the calendar is moved back to the current time, so 14:20 becomes the
            // minimum and earlier choices get the non-valid message.
            if (date.isToday()) {
                // In case we set the current date, we check that we are able to set time after the current time.
                calendar.add(Calendar.HOUR_OF_DAY, -1)
                timePickerFragment.setMinTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                timePickerFragment.setNonValidTimeMessage(getString(R.string.snooze_non_valid_time_message))
            }
            timePickerFragment.show(childFragmentManager, "TimePickerFragment")
        }
    }

    // endregion

    // region TimePickerFragmentListener

    override fun onTimeSet(hourOfDay: Int, minute: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "onTimeSet $hourOfDay:$minute")
        val calendar = Calendar.getInstance()
        // Falls back to today if no date was stored. Only hour and minute are replaced, so seconds
        // and milliseconds come from the stored date.
        calendar.time = customDate ?: Date()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        snooze(calendar.time)
    }

    // endregion

    private fun loadKeepConversationSwitch() {
        val preferenceName = resources.getString(R.string.pref_key_snooze_keep_conversation)
        binding.snoozeFragmentKeepConversationSwitch.apply {
            // The current profile is passed as the default: checked for expert or IbbuExpert
            // profiles. Each toggle is then written back to the same preference key.
            isChecked = getPreference(preferenceName, Profile.instance.isExpert() || Profile.instance.isIbbuExpert())
            setOnCheckedChangeListener { _, isChecked -> setPreference(preferenceName, isChecked) }
        }
    }

    /**
     * Read at snooze time, so the event carries the switch state at the moment the user picks a
     * time.
     */
    private fun keepConversation() = binding.snoozeFragmentKeepConversationSwitch.isChecked
}
