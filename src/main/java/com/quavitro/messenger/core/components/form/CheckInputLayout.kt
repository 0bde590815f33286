/*
 * Shows a text row with an optional footer and a check icon whose visibility follows isChecked.
 * Text and footer are read once from XML attributes at construction; after that callers drive the
 * view only through isChecked and setEnabled.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.CheckInputBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class CheckInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: CheckInputBinding

    /**
     * Inflation must run first so the binding exists before attributes are applied. When the view
     * is built without attributes, the text and footer stay as the inflated layout defines them.
     */
    init {
        val inflater = LayoutInflater.from(context)
        binding = CheckInputBinding.inflate(inflater, this, true)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CheckInputLayout, 0, 0)

            val textSet = typedArray.getString(R.styleable.CheckInputLayout_text)
            val footerText = typedArray.getString(R.styleable.CheckInputLayout_footerText)

            typedArray.recycle()

            binding.checkInputContent.text = textSet
            // An absent or empty footer attribute hides the footer; otherwise the footer shows the
            // given text.
            if (footerText.isNullOrEmpty()) {
                binding.checkInputFooter.gone()
            } else {
                binding.checkInputFooter.text = footerText
                binding.checkInputFooter.visible()
            }
        }
    }

    /**
     * Starts false without touching the icon, so the icon shows as the layout sets it until the
     * first assignment.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            if (isChecked) {
                binding.checkInputIcon.visible()
            } else {
                binding.checkInputIcon.gone()
            }
        }

    /**
     * The enabled state is mirrored onto the content text, and its background is swapped between
     * the normal and disabled list-item colours.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding.checkInputContent) {
            isEnabled = enabled
            background = if (enabled) {
                ContextCompat.getDrawable(context, R.color.windowBackgroundListItem)
            } else ContextCompat.getDrawable(context, R.color.windowBackgroundListItemDisable)
        }
    }
}
