/*
 * A compound form field: a ConstraintLayout that inflates a Material text layout with its edit
 * text, a header, a footer and a divider, sets them up once from XML attributes in init, and
 * passes text, hint, error, focus and selection calls on to the inner views. Its saved state is
 * one Bundle holding the parent state, the children's states in a private SparseArray, the enabled
 * flag and the text. setEnabled shows or hides the divider and footer, using the divider flag read
 * from the attributes.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.textfield.TextInputEditText
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.TextInputBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

internal class TextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "TextInputLayout"
        private const val SUPER_STATE = "TextInputLayout.SUPER_STATE"
        private const val SPARSE_STATE = "TextInputLayout.SPARSE_STATE"
        private const val IS_ENABLE = "TextInputLayout.IS_ENABLE"
        private const val CONTENT = "TextInputLayout.CONTENT"
    }

    /**
     * Inflated with attachToParent true, so the children join this layout at once. It is declared
     * above init, so it already exists when init runs.
     */
    private var binding = TextInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Defaults to true when no attributes are given. It lets setEnabled(true) bring the divider
     * back only if the XML allowed it.
     */
    private var isDividerVisible = true

    /**
     * The parent state is nested under its own key, so onRestoreInstanceState can unwrap it before
     * handing it to super.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val ss = Bundle()
        ss.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        ss.putSparseParcelableArray(SPARSE_STATE, saveChildViewStates(this))
        ss.putBoolean(IS_ENABLE, isEnabled)
        ss.putString(CONTENT, text)
        return ss
    }

    /**
     * Each child writes its own hierarchy into the shared array, keyed by view id. Children
     * without an id save nothing.
     */
    private fun saveChildViewStates(viewGroup: ViewGroup): SparseArray<Parcelable> {
        val childViewStates = SparseArray<Parcelable>()
        for (child in viewGroup.children) {
            child.saveHierarchyState(childViewStates)
        }
        return childViewStates
    }

    private fun restoreChildViewStates(
        viewGroup: ViewGroup,
        childViewStates: SparseArray<Parcelable>
    ) {
        for (child in viewGroup.children) {
            child.restoreHierarchyState(childViewStates)
        }
    }

    /**
     * Restores children first, then the enabled flag (through the overridden setEnabled, which
     * resets divider, footer and background), then the text, and finally the unwrapped parent
     * state. Any state that is not a Bundle goes straight to super.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val childViewStates: SparseArray<Parcelable>? =
                state.getSparseParcelableArray(SPARSE_STATE)
            if (childViewStates != null) {
                restoreChildViewStates(this, childViewStates)
            }
            // A missing key restores the field as enabled.
            isEnabled = state.getBoolean(IS_ENABLE, true)
            val content = state.getString(CONTENT)
            // An empty or missing saved text is not written back, so the edit text keeps whatever
            // the child restore left.
            if (!content.isNullOrEmpty()) {
                text = content
            }
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    // Child states are kept in this view's own bundle, so children are not frozen separately
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Only this view's own onSaveInstanceState runs for the container.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    init {
        attrs?.also {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.TextInputLayout, 0, 0
            )

            val hintText = typedArray.getString(R.styleable.TextInputLayout_hintText)
            val explanationText = typedArray.getString(R.styleable.TextInputLayout_explanationText)
            val headerText = typedArray.getString(R.styleable.TextInputLayout_headerText)
            val footerText = typedArray.getString(R.styleable.TextInputLayout_footerText)
            // 0 is used when the attribute is absent, which selects the default text input type
            // below.
            val inputType = typedArray.getInt(R.styleable.TextInputLayout_inputType, 0)
            val maxCharacters = typedArray.getInt(R.styleable.TextInputLayout_maxCharacters, 0)
            val minLines = typedArray.getInt(R.styleable.TextInputLayout_minLines, 0)
            val isRequired = typedArray.getBoolean(R.styleable.TextInputLayout_isRequired, false)
            val dividerVisible = typedArray.getBoolean(R.styleable.TextInputLayout_dividerVisible, true)
            isDividerVisible = dividerVisible

            // All values are read first, because the TypedArray must not be used after recycle.
            typedArray.recycle()

            with(binding.textInputLayout) {
                hint = hintText

                if (isRequired) {
                    // Runs after the hint is set, because it appends to the current hint: "Name"
                    // becomes "Name*".
                    setIsRequired(isRequired)
                }

                if (explanationText.isNullOrEmpty()) {
                    isHelperTextEnabled = false
                } else {
                    isHelperTextEnabled = true
                    // The explanation is put into the placeholder_example_prefix format string and
                    // shown as helper text.
                    helperText = String.format(context.getString(R.string.placeholder_example_prefix), explanationText)
                }

                // A positive limit, such as 140, turns on the counter with that maximum. 0 or a
                // negative value turns it off.
                if (maxCharacters > 0) {
                    counterMaxLength = maxCharacters
                    isCounterEnabled = true
                } else {
                    isCounterEnabled = false
                }
            }

            with(binding.textInputHeader) {
                if (headerText.isNullOrEmpty()) gone() else {
                    visible()
                    text = headerText
                }
            }

            with(binding.textInputFooter) {
                if (footerText.isNullOrEmpty()) {
                    gone()
                } else {
                    visible()
                    text = footerText
                }
            }

            with(binding.textInput) {
                // Attribute values 1, 2 and 3 select number, phone and multi-line text. Any other
                // value, including the default 0, gives text with sentence capitalisation.
                this.inputType = when (inputType) {
                    1 -> InputType.TYPE_CLASS_NUMBER

                    2 -> InputType.TYPE_CLASS_PHONE

                    3 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

                    else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                }
                // Only a positive value changes the edit text's minimum line count.
                if (minLines > 0) {
                    this.minLines = minLines
                }
            }

            if (dividerVisible) {
                binding.textInputDivider.visible()
            } else {
                binding.textInputDivider.gone()
            }
        }

        // Each instance gives its edit text a new runtime id in place of the one from the layout.
        binding.textInput.id = View.generateViewId()
    }

    /**
     * Reads the edit text's content as a String. Setting it replaces the content, and registered
     * TextWatchers see the change.
     */
    var text: String
        get() = binding.textInput.text.toString()
        set(value) {
            binding.textInput.setText(value)
        }

    fun setHintText(hintText: String) {
        with(binding.textInputLayout) {
            hint = hintText
        }
    }

    fun setFooterText(footerText: String) {
        with(binding.textInputFooter) {
            text = footerText
        }
    }

    /**
     * The index is passed straight to the edit text, which throws if it is outside the current
     * text length.
     */
    fun setSelection(index: Int) {
        binding.textInput.setSelection(index)
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        binding.textInput.addTextChangedListener(watcher)
    }

    /**
     * The listener goes on the inner edit text, so it fires for that view's focus and receives the
     * edit text as its view.
     */
    override fun setOnFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
        binding.textInput.onFocusChangeListener = onFocusChangeListener
    }

    /**
     * With the default arguments, the error state is shown with an empty message. Passing false
     * turns the error state off and clears its text.
     */
    fun setError(enabled: Boolean = true, errorText: String? = null) {
        with(binding.textInputLayout) {
            isErrorEnabled = enabled

            error = if (enabled) {
                // A null or empty message becomes an empty error string, so the error styling
                // still shows.
                if (errorText.isNullOrEmpty()) "" else errorText
            } else {
                ""
            }
        }
    }

    /**
     * Enabling shows the divider only when isDividerVisible is set and the footer only when it has
     * text. Disabling hides both, whatever their content. The text layout's background switches
     * between the normal and the disabled list-item colour.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding.textInput) {
            isEnabled = enabled
        }

        if (enabled) {
            if (isDividerVisible) binding.textInputDivider.visible()
            with(binding.textInputFooter) {
                if (text.isNullOrEmpty()) gone() else visible()
            }
            with(binding.textInputLayout) {
                background = ContextCompat.getDrawable(this@TextInputLayout.context, R.color.windowBackgroundListItem)
            }
        } else {
            binding.textInputDivider.gone()
            binding.textInputFooter.gone()
            with(binding.textInputLayout) {
                background =
                    ContextCompat.getDrawable(this@TextInputLayout.context, R.color.windowBackgroundListItemDisable)
            }
        }
    }

    /**
     * Each call with true appends another "*", so two calls give "Name**". Passing false leaves
     * the hint as it is.
     */
    fun setIsRequired(isRequired: Boolean) {
        if (isRequired) {
            val s = SpannableStringBuilder()
            s.append(binding.textInputLayout.hint)
                .append("*")
            with(binding.textInputLayout) {
                hint = SpannedString(s)
            }
        }
    }
}
