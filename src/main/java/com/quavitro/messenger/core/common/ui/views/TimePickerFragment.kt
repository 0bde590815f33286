/*
 * Wraps a platform time-picker dialog in a DialogFragment and limits the choice to an inclusive
 * window set by setMinTime and setMaxTime. Each picker change is checked in onTimeChanged, which
 * keeps the last valid time and rebinds the OK button either to confirm and close or to show an
 * error snackbar and roll the picker back. The confirmed time reaches onTimeSet, which forwards it
 * once to a listener. The current time, bounds and message survive recreation through the
 * saved-state bundle.
 */
package com.quavitro.messenger.core.common.ui.views

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.utils.view.SnackbarType

class TimePickerFragment(
    var currentHour: Int = 0,
    var currentMinute: Int = 0,
    listener: TimePickerFragmentListener? = null
) : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    /**
     * A recreated fragment is built without this argument, so onTimeSet then falls back to a
     * parent fragment implementing the listener.
     */
    private val timePickerFragmentListener = listener
    /**
     * Held in memory only, not in the bundle, so a recreated fragment can notify again.
     */
    private var onTimeSetAlreadyCalled = false

    /**
     * Defaults lie outside every real hour and minute, so with no bounds set any time passes.
     */
    private var maxHour = 25
    private var minHour = -1
    private var minMinute = -1
    private var maxMinute = 60
    private var nonValidTimeMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring only when a bundle exists keeps the constructor values on first creation.
        savedInstanceState?.let {
            currentHour = it.getInt(KEY_CURRENT_HOUR)
            currentMinute = it.getInt(KEY_CURRENT_MINUTE)
            minHour = it.getInt(KEY_MIN_HOUR)
            minMinute = it.getInt(KEY_MIN_MINUTE)
            maxHour = it.getInt(KEY_MAX_HOUR)
            maxMinute = it.getInt(KEY_MAX_MINUTE)
            nonValidTimeMessage = it.getString(KEY_NON_VALID_TIME_MESSAGE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_HOUR, currentHour)
        outState.putInt(KEY_CURRENT_MINUTE, currentMinute)
        outState.putInt(KEY_MIN_HOUR, minHour)
        outState.putInt(KEY_MIN_MINUTE, minMinute)
        outState.putInt(KEY_MAX_HOUR, maxHour)
        outState.putInt(KEY_MAX_MINUTE, maxMinute)
        outState.putString(KEY_NON_VALID_TIME_MESSAGE, nonValidTimeMessage)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : TimePickerDialog(
            activity,
            R.style.TimePickerDialogTheme,
            this,
            currentHour,
            currentMinute,
            DateFormat.is24HourFormat(activity)
        ) {
            /**
             * Runs on every change in the picker. Example with bounds 9:30 to 17:00: 9:15 fails
             * the lower check, 17:05 fails the upper check, and 12:00 passes.
             */
            override fun onTimeChanged(view: TimePicker?, hourOfDay: Int, minute: Int) {
                var validTime = true

                if (hourOfDay < minHour || hourOfDay == minHour && minute < minMinute) {
                    validTime = false
                }
                if (hourOfDay > maxHour || hourOfDay == maxHour && minute > maxMinute) {
                    validTime = false
                }

                // An invalid pick leaves currentHour and currentMinute at the last valid time,
                // which the roll-back below restores.
                if (validTime) {
                    currentHour = hourOfDay
                    currentMinute = minute
                }
                (dialog as TimePickerDialog).getButton(BUTTON_POSITIVE)
                    .setOnClickListener(object : View.OnClickListener {
                        // This handler is replaced after each change and reads the validTime of
                        // that change; until the first change the button keeps the dialog's own
                        // handler.
                        override fun onClick(v: View) {
                            if (validTime) {
                                (dialog as TimePickerDialog).onClick(
                                    dialog,
                                    BUTTON_POSITIVE
                                )
                                (dialog as TimePickerDialog).dismiss()
                            } else {
                                // Without a message an invalid press only resets the picker,
                                // silently.
                                nonValidTimeMessage?.let { message ->
                                    view?.let { picker ->
                                        val type = SnackbarType.ERROR
                                        val snackbar = Snackbar.make(picker, message, Snackbar.LENGTH_LONG)
                                        when (type) {
                                            // type is fixed to ERROR, so this styling applies:
                                            // background from the mountain_mist colour resource
                                            // and up to five lines of text.
                                            SnackbarType.ERROR -> {
                                                snackbar.view.setBackgroundColor(
                                                    ContextCompat.getColor(picker.context, R.color.mountain_mist)
                                                )
                                                (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
                                                    .maxLines = 5
                                            }
                                            SnackbarType.SUCCESS -> {
                                                snackbar.view.setBackgroundColor(
                                                    ContextCompat.getColor(picker.context, R.color.white)
                                                )
                                                val textView =
                                                    snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                                                textView.setTextColor(ContextCompat.getColor(picker.context, R.color.malachite))
                                                textView.maxLines = 5
                                            }
                                            else -> {
                                            }
                                        }
                                        snackbar.show()
                                        snackbar.show()
                                    }
                                }
                                (dialog as TimePickerDialog).updateTime(currentHour, currentMinute)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Pushes the stored, possibly restored, time into the dialog's picker.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as TimePickerDialog).updateTime(currentHour, currentMinute)
    }

    /**
     * Reached through the dialog's positive click, which the custom button handler triggers
     * explicitly before dismissing.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // notify the listener only on the first call
        if (!onTimeSetAlreadyCalled) {
            // Setting the flag before calling out makes any repeated callback a no-op; the
            // explicit listener wins over a parent fragment, and with neither the time is dropped.
            onTimeSetAlreadyCalled = true
            (timePickerFragmentListener ?: parentFragment as? TimePickerFragmentListener)?.onTimeSet(hourOfDay, minute)
        }
    }

    /**
     * Inclusive lower bound, read on each picker change.
     */
    fun setMinTime(hourOfDay: Int, minute: Int) {
        minHour = hourOfDay
        minMinute = minute
    }

    /**
     * Inclusive upper bound; for example max 17:00 accepts 17:00 but not 17:01.
     */
    fun setMaxTime(hourOfDay: Int, minute: Int) {
        maxHour = hourOfDay
        maxMinute = minute
    }

    /**
     * Text of the error snackbar shown when OK is pressed on an out-of-range time.
     */
    fun setNonValidTimeMessage(nonValidTimeMessage: String) {
        this.nonValidTimeMessage = nonValidTimeMessage
    }

    interface TimePickerFragmentListener {
        fun onTimeSet(hourOfDay: Int, minute: Int)
    }

    companion object {
        const val TAG = "TimePickerFragment"
        private const val KEY_CURRENT_HOUR = "currentHour"
        private const val KEY_CURRENT_MINUTE = "currentMinute"
        private const val KEY_MIN_HOUR = "minHour"
        private const val KEY_MIN_MINUTE = "minMinute"
        private const val KEY_MAX_HOUR = "maxHour"
        private const val KEY_MAX_MINUTE = "maxMinute"
        private const val KEY_NON_VALID_TIME_MESSAGE = "nonValidTimeMessage"
    }
}
