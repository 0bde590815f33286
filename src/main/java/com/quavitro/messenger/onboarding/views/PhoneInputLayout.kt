/*
 * Compound view that inflates its own layout and exposes the two fields as strings, setters and
 * listeners. setErrorState is called from outside. The error is cleared from inside whenever the
 * national number's text changes, through a listener added in init. Callers who add their own text
 * listener with doAfterTextChanged keep that internal one.
 */
package com.quavitro.messenger.onboarding.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.PhoneInputBinding

/**
 * A phone number field: the country calling code, which opens a country picker when tapped, and the
 * national number. An error state colours the divider and shows the error text until the number
 * changes.
 */
class PhoneInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent and attachToRoot set to true, so the layout's views become
     * children of this ConstraintLayout.
     */
    private val binding: PhoneInputBinding = PhoneInputBinding.inflate(LayoutInflater.from(context), this, true)

    val countryCode: String
        get() = binding.countryCode.text.toString()

    val nationalNumber: String
        get() = binding.nationalNumber.text.toString()

    /**
     * Starts with the error hidden. Any text change clears a shown error, including a change made
     * by setNationalNumber, because setText also fires the listener.
     */
    init {
        binding.error.gone()
        binding.nationalNumber.doAfterTextChanged { clearErrorState() }
    }

    fun setCountryCode(countryCode: String) {
        binding.countryCode.text = countryCode
    }

    fun setNationalNumber(nationalNumber: String) {
        binding.nationalNumber.setText(nationalNumber)
    }

    fun setOnCountryCodeClickListener(listener: () -> Unit) {
        binding.countryCode.setOnClickListener { listener() }
    }

    /**
     * Adds a second TextWatcher beside the one from init instead of replacing it, so the error
     * still clears on edits.
     */
    fun doAfterTextChanged(action: (Editable?) -> Unit) {
        binding.nationalNumber.doAfterTextChanged(action)
    }

    fun setErrorState() {
        binding.error.visible()
        binding.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.upload_input_error))
    }

    private fun clearErrorState() {
        binding.error.gone()
        binding.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.mountain_mist))
    }
}
