/*
 * Wraps an inflated text field together with a header label and a footer label, configured once
 * from XML attributes. Screens read the value through text, set it with setText and observe edits
 * with doAfterTextChanged. Child views do not save their own state, so the field keeps its text in
 * a Bundle across configuration changes instead.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.FilledTextInputBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

/**
 * A filled text field with an optional header and footer, as the onboarding forms show it.
 */
class FilledTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = FilledTextInputBinding.inflate(LayoutInflater.from(context), this, true)

    val text: String
        get() = binding.textInput.text.toString()

    init {
        // A field built in code, without attributes, keeps the layout's default hint, header and
        // footer.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FilledTextInputLayout, 0, 0)
            val hintText = typedArray.getString(R.styleable.FilledTextInputLayout_hintText)
            val headerText = typedArray.getString(R.styleable.FilledTextInputLayout_headerText)
            val footerText = typedArray.getString(R.styleable.FilledTextInputLayout_footerText)
            typedArray.recycle()

            binding.textInputLayout.hint = hintText
            with(binding.textInputHeader) {
                // An absent or empty header is hidden so it takes no space. The footer below
                // follows the same rule.
                if (headerText.isNullOrEmpty()) gone() else {
                    text = headerText
                    visible()
                }
            }
            with(binding.textInputFooter) {
                if (footerText.isNullOrEmpty()) gone() else {
                    text = footerText
                    visible()
                }
            }
        }
    }

    // The inner views' ids are the same in every field of a form: the field saves and restores its own text, not theirs.
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) = dispatchFreezeSelfOnly(container)

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = dispatchThawSelfOnly(container)

    /**
     * Stores the parent's state under "superState" next to the current text, so
     * onRestoreInstanceState can bring both back.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable("superState", super.onSaveInstanceState())
        putString("text", text)
    }

    /**
     * Expects the Bundle built by onSaveInstanceState; any other state object fails the cast.
     */
    override fun onRestoreInstanceState(state: Parcelable?) = with(state as Bundle) {
        super.onRestoreInstanceState(getParcelable("superState"))
        // A missing text key restores an empty field. Because setText goes through the EditText,
        // watchers added with doAfterTextChanged also run on restore.
        setText(getString("text", ""))
    }

    fun setText(text: String) {
        binding.textInput.setText(text)
    }

    /**
     * Each call adds another watcher to the inner EditText, and earlier watchers keep running.
     */
    fun doAfterTextChanged(action: (Editable?) -> Unit) {
        binding.textInput.doAfterTextChanged(action)
    }
}
