/*
 * Presents a date field that opens a DatePickerFragment on tap and receives the picked date back
 * through the DatePickerFragmentListener callback. selectedDate holds the value, and the text
 * field shows it formatted as dd/MM/yyyy; maxDate only shapes the picker's upper bound and default
 * date. User picks notify onDateSetListener, while setDate updates without notifying. The enabled
 * flag and selected date are saved in a Bundle with the parent state, and on restore any picker
 * still open is reconnected to this instance.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.views.DatePickerFragment
import com.quavitro.messenger.core.databinding.DateInputBinding
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import java.util.Date

class DateInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DatePickerFragment.DatePickerFragmentListener {

    private lateinit var binding: DateInputBinding

    /**
     * Null until a date arrives from the picker, setDate or a state restore; getDate returns it as
     * is.
     */
    private var selectedDate: Date? = null
    /**
     * Set only via setMaxDate; it is used as the picker's upper bound and as its default date when
     * nothing is selected.
     */
    private var maxDate: Date? = null

    // listener notified when the user selects a date
    var onDateSetListener: OnDateSetListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = DateInputBinding.inflate(inflater, this, true)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateInputLayout, 0, 0)

            val hintText = typedArray.getString(R.styleable.DateInputLayout_hintText)
            val footerText = typedArray.getString(R.styleable.DateInputLayout_footerText)

            typedArray.recycle()

            binding.dateInputLayout.hint = hintText

            if (footerText.isNullOrEmpty()) {
                binding.dateInputFooter.gone()
            } else {
                binding.dateInputFooter.text = footerText
                binding.dateInputFooter.visible()
            }
        }

        // The click handler is installed whether or not attributes were given; opening the picker
        // requires the context to be a FragmentActivity.
        binding.dateInput.setOnClickListener {
            showDatePickerDialog(context)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(SUPER_STATE, super.onSaveInstanceState())
            putBoolean(IS_ENABLE, isEnabled)
            // A null selectedDate is written as null and skipped on restore, so an unset field
            // stays empty.
            putSerializable(SELECTED_DATE, selectedDate)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is Bundle -> {
                this.setEnabled(state.getBoolean(IS_ENABLE, true))
                (state.getSerializable(SELECTED_DATE) as Date?)?.let {
                    // setDate is used rather than onDateSet, so restoring does not fire
                    // onDateSetListener.
                    this.setDate(it)
                }
                // A picker left open across a recreation hands its date to this new field.
                ((context as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(DatePickerFragment.TAG) as? DatePickerFragment)
                    ?.datePickerFragmentListener = this
                super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /**
     * The default date is chosen in this order: the selected date, else maxDate, else the picker's
     * own default. For example, with no selection and maxDate set, the picker opens on maxDate and
     * cannot go past it.
     */
    private fun showDatePickerDialog(context: Context) {
        val newFragment = DatePickerFragment(this)
        if (selectedDate != null) {
            newFragment.setDefaultDate(selectedDate!!)
        } else if (maxDate != null) {
            newFragment.setDefaultDate(maxDate!!)
        }
        maxDate?.run {
            newFragment.setMaxDate(this)
        }

        // The picker is shown under DatePickerFragment.TAG so onRestoreInstanceState can find it
        // again after recreation.
        newFragment.show((context as FragmentActivity).supportFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * The picker calls this back. It stores the date before notifying, so the listener already
     * sees the new value through getDate.
     */
    override fun onDateSet(date: Date) {
        selectedDate = date
        binding.dateInput.setText(date.formatWithLocalizedPattern("dd/MM/yyyy"))
        this.onDateSetListener?.onDateSet()
    }

    /**
     * Returns the formatted text as displayed, not the Date; getDate gives the value itself.
     */
    fun getDisplayDate(): String {
        return binding.dateInput.text.toString()
    }

    fun getDate(): Date? = selectedDate

    fun setDate(date: Date) {
        selectedDate = date
        binding.dateInput.setText(date.formatWithLocalizedPattern("dd/MM/yyyy"))
    }

    /**
     * Takes effect at the next showDatePickerDialog call; a date already selected is neither
     * clamped nor cleared.
     */
    fun setMaxDate(date: Date) {
        maxDate = date
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding.dateInput) {
            isEnabled = enabled
        }
        // On enabling, the footer returns only if it has text; on disabling, the divider and
        // footer are both hidden.
        if (enabled) {
            binding.dateInputDivider.visible()
            with(binding.dateInputFooter) {
                if (text.isNullOrEmpty()) {
                    gone()
                } else visible()
            }
            with(binding.dateInputLayout) {
                background = ContextCompat.getDrawable(context, R.color.windowBackgroundListItem)
            }
        } else {
            binding.dateInputDivider.gone()
            binding.dateInputFooter.gone()
            binding.dateInputLayout.background = ContextCompat.getDrawable(context, R.color.windowBackgroundListItemDisable)
        }
    }

    interface OnDateSetListener {
        fun onDateSet()
    }

    companion object {
        private const val TAG = "DateInputLayout"
        private const val SUPER_STATE = "$TAG.SUPER_STATE"
        private const val IS_ENABLE = "$TAG.IS_ENABLE"
        private const val SELECTED_DATE = "$TAG.SELECTED_DATE"
    }
}
