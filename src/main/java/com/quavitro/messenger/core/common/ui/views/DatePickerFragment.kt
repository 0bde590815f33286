/*
 * Shows a themed DatePickerDialog opened at a default date, with optional minimum and maximum
 * bounds. These dates are stored in the saved-state bundle and restored in onCreate. The setters
 * must be called before onCreateDialog runs. The chosen date is sent once to the first listener
 * found among the constructor argument, the parent fragment and the activity.
 */
package com.quavitro.messenger.core.common.ui.views

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.quavitro.messenger.core.R
import java.util.Calendar
import java.util.Date

class DatePickerFragment(var datePickerFragmentListener: DatePickerFragmentListener? = null) : DialogFragment(), DatePickerDialog.OnDateSetListener {
    companion object {
        const val TAG = "DatePickerFragment"
        private const val KEY_DEFAULT_DATE = "defaultDate"
        private const val KEY_MIN_DATE = "minDate"
        private const val KEY_MAX_DATE = "maxDate"
    }

    private var defaultDate = Date()
    private var minDate: Date? = null
    private var maxDate: Date? = null
    /**
     * Ensures the listener gets at most one date per fragment instance, even if onDateSet fires
     * again.
     */
    private var onDateSetAlreadyCalled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bounds are restored only when they were saved, so an unset bound stays null. The
        // constructor listener is not in the bundle, so after recreation the parent-fragment or
        // activity fallback applies.
        savedInstanceState?.let {
            defaultDate = Date(it.getLong(KEY_DEFAULT_DATE, defaultDate.time))
            if (it.containsKey(KEY_MIN_DATE)) minDate = Date(it.getLong(KEY_MIN_DATE))
            if (it.containsKey(KEY_MAX_DATE)) maxDate = Date(it.getLong(KEY_MAX_DATE))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_DEFAULT_DATE, defaultDate.time)
        minDate?.let { outState.putLong(KEY_MIN_DATE, it.time) }
        maxDate?.let { outState.putLong(KEY_MAX_DATE, it.time) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        c.time = defaultDate
        val year = c[Calendar.YEAR]
        // on enum commence à 0 alors qu un mois a commence entre 1 et 12
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        // The month stays zero-based, exactly as Calendar returns it, which is what
        // DatePickerDialog expects.
        val datePickerDialog = DatePickerDialog(requireContext(), R.style.DatePickerDialogTheme, this, year, month, day)
        minDate?.let { datePickerDialog.datePicker.minDate = it.time }
        maxDate?.let { datePickerDialog.datePicker.maxDate = it.time }
        return datePickerDialog
    }

    /**
     * This takes effect only if it is called before the dialog is created, because onCreateDialog
     * applies the bounds once.
     */
    fun setMinDate(date: Date) {
        this.minDate = date
    }

    fun setMaxDate(date: Date) {
        this.maxDate = date
    }

    fun setDefaultDate(date: Date) {
        defaultDate = date
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        if (!onDateSetAlreadyCalled) {
            onDateSetAlreadyCalled = true
            (datePickerFragmentListener
                ?: parentFragment as? DatePickerFragmentListener
                ?: activity as? DatePickerFragmentListener)?.let {
                // Only year, month and day are set, so the resulting Date keeps the current time
                // of day.
                val c = Calendar.getInstance()
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, month)
                c.set(Calendar.DAY_OF_MONTH, day)
                it.onDateSet(c.time)
            }
        }
    }

    interface DatePickerFragmentListener {
        fun onDateSet(date: Date)
    }

}
