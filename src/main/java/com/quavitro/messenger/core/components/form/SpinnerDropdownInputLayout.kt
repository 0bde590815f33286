/*
 * Provides a labelled Spinner form field with a divider and an optional footer, set up at
 * inflation from hintText, footerText and isRequired. Items are loaded with setItems; the generic
 * selection getter and setter then act on the Spinner's current adapter. setEnabled keeps the
 * Spinner's enabled state in step with the container and switches divider, footer and opacity. The
 * enabled flag is saved and restored in a Bundle wrapping the superclass state. Drop-down rows use
 * the platform layout android.R.layout.simple_spinner_dropdown_item.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.SpinnerDropdownInputBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class SpinnerDropdownInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: SpinnerDropdownInputBinding

    init {
        // attachToRoot true makes this ConstraintLayout the parent of the inflated views; every
        // method below reaches them through this binding.
        binding = SpinnerDropdownInputBinding.inflate(LayoutInflater.from(context), this, true)

        // Null attrs means the view was created in code, so no hint, star or footer change is
        // applied.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SpinnerDropdownInputLayout, 0, 0)
            val hintText = typedArray.getString(R.styleable.SpinnerDropdownInputLayout_hintText)
            val footerText = typedArray.getString(R.styleable.SpinnerDropdownInputLayout_footerText)
            val isRequired = typedArray.getBoolean(R.styleable.SpinnerDropdownInputLayout_isRequired, false)
            typedArray.recycle()
            binding.spinnerInputLabel.text = hintText
            // Appends to the label text assigned just above, so this order matters: hint "City"
            // with isRequired shows "City*".
            if (isRequired) setIsRequired(isRequired)
            // A null or empty footerText hides the footer rather than leaving a blank row.
            if (footerText.isNullOrEmpty()) {
                binding.spinnerInputFooter.gone()
            } else {
                binding.spinnerInputFooter.text = footerText
                binding.spinnerInputFooter.visible()
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(SUPER_STATE, super.onSaveInstanceState())
        putBoolean(IS_ENABLE, isEnabled)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // A missing key counts as enabled; the assignment goes through setEnabled, which
            // redraws divider, footer and alpha before the superclass state is applied.
            isEnabled = state.getBoolean(IS_ENABLE, true)
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun <T : Parcelable> setItems(items: List<T>) {
        // Each item's toString() becomes its row text; installing a new adapter resets the
        // selection.
        val customSpinnerAdapter = ArrayAdapter(context, R.layout.spinner_item, items)
        customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerInputContent.adapter = customSpinnerAdapter
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getSelectedItem(): T {
        // With no adapter or an empty list this yields null; the unchecked cast means a mismatched
        // T surfaces only where the caller uses the value.
        return binding.spinnerInputContent.selectedItem as T
    }

    fun setOnItemSelectedListener(onItemSelectedListener: AdapterView.OnItemSelectedListener) {
        binding.spinnerInputContent.onItemSelectedListener = onItemSelectedListener
    }

    fun <T> setSelectedItem(item: T) {
        val index = binding.spinnerInputContent.adapter?.let {
            var index: Int? = null
            var i = 0

            // Compares items with equals() from index 0 and stops at the first hit, e.g. [X, Y, Y]
            // searched for Y gives 1.
            while (index == null && i < it.count){
                val it = it.getItem(i)
                if(it == item) {
                    index = i
                }
                i++
            }
            index
        }

        // If nothing matched, or there is no adapter, setSelection is not called.
        index?.let {
            binding.spinnerInputContent.setSelection(index)
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        binding.spinnerInputContent.isEnabled = isEnabled
        if (isEnabled) {
            binding.spinnerInputDivider.visible()
            // A footer with no text stays gone even after re-enabling.
            if (binding.spinnerInputFooter.text.isNullOrEmpty()) {
                binding.spinnerInputFooter.gone()
            } else {
                binding.spinnerInputFooter.visible()
            }
            binding.spinnerInputLabel.alpha = 1f
            binding.spinnerInputContent.alpha = 1f
        } else {
            // Disabled: divider and footer hidden, label and Spinner at half opacity; enabling
            // restores full opacity.
            binding.spinnerInputDivider.gone()
            binding.spinnerInputFooter.gone()
            binding.spinnerInputLabel.alpha = 0.5f
            binding.spinnerInputContent.alpha = 0.5f
        }
    }

    fun setIsRequired(isRequired: Boolean) {
        // false does nothing and never strips a star; repeated true calls stack stars, e.g.
        // "City**".
        if (isRequired) {
            binding.spinnerInputLabel.text = SpannedString(SpannableStringBuilder().apply {
                append(binding.spinnerInputLabel.text)
                append("*")
            })
        }
    }

    companion object {
        private const val TAG = "SpinnerDialogInputLayout"
        /**
         * Read back only from the Bundle this view itself built in onSaveInstanceState.
         */
        private const val SUPER_STATE = "SpinnerDialogInputLayout.SUPER_STATE"
        private const val IS_ENABLE = "SpinnerDialogInputLayout.IS_ENABLE"
    }
}
