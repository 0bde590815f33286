/*
 * Displays a tappable form row that marks "no value" by placing the hint text in the content view
 * and hiding the label. setText and getText keep that convention: an empty value copies the
 * label's text into the content, and reading back returns empty whenever the content equals the
 * label. The enabled flag and the entered text are saved into a Bundle together with the parent
 * state. On restore they are replayed through setEnabled and setText.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.ClickableInputBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class ClickableInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ClickableInputBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = ClickableInputBinding.inflate(inflater, this, true)

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ClickableInputLayout, 0, 0)

            val hintText = typedArray.getString(R.styleable.ClickableInputLayout_hintText)
            val footerText = typedArray.getString(R.styleable.ClickableInputLayout_footerText)

            typedArray.recycle()

            // Label and content both start with the hint, and the label is hidden, so the row
            // reads as empty; getText relies on this.
            with(binding.clickableInputContentLabel) {
                text = hintText
                gone()
            }

            with(binding.clickableInputContent) {
                text = hintText
            }

            with(binding.clickableInputFooter) {
                if (footerText.isNullOrEmpty()) {
                    this.gone()
                } else {
                    this.text = footerText
                    this.visible()
                }
            }
        }
    }

    /**
     * The parent state is nested under its own key so onRestoreInstanceState can unwrap it.
     * getText stores an empty string for an unfilled row.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(SUPER_STATE, super.onSaveInstanceState())
            putBoolean(IS_ENABLE, isEnabled)
            putString(CONTENT, this@ClickableInputLayout.getText())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is Bundle -> {
                // A missing flag defaults to enabled. An empty saved string is skipped, which
                // leaves the hint placeholder from inflation in place.
                this.setEnabled(state.getBoolean(IS_ENABLE, true))
                state.getString(CONTENT)?.let {
                    if (it.isNotEmpty()) {
                        this@ClickableInputLayout.setText(it)
                    }
                }
                // The parent receives its own nested state rather than the Bundle, since it
                // expects the Parcelable it produced.
                super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /**
     * Example: with hint "Country" and nothing set, both views read "Country", so this returns "".
     * After setText("France") it returns "France". A value equal to the hint text also reads back
     * as "".
     */
    fun getText(): String {
        return if (binding.clickableInputContentLabel.text == binding.clickableInputContent.text) {
            ""
        } else binding.clickableInputContent.text.toString()
    }

    /**
     * Empty text restores the placeholder state. Any other text replaces the placeholder and
     * reveals the label.
     */
    fun setText(text: String) {
        if (text.isEmpty()) {
            binding.clickableInputContent.text = binding.clickableInputContentLabel.text
            binding.clickableInputContentLabel.gone()
        } else {
            binding.clickableInputContent.text = text
            binding.clickableInputContentLabel.visible()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding.clickableInputContent) {
            isEnabled = enabled
        }
        with(binding.clickableInputContentLabel) {
            isEnabled = enabled
        }
        // Disabling hides the divider and footer. Re-enabling shows the footer again only when it
        // holds text, so a footer that has no text stays hidden.
        if (enabled) {
            binding.clickableInputDivider.visible()
            with(binding.clickableInputFooter) {
                if (text.isNullOrEmpty()) {
                    gone()
                } else visible()
            }
            binding.clickableInputContentLayout.background = ContextCompat.getDrawable(context, R.color.windowBackgroundListItem)
        } else {
            binding.clickableInputDivider.gone()
            binding.clickableInputFooter.gone()
            binding.clickableInputContentLayout.background = ContextCompat.getDrawable(context, R.color.windowBackgroundListItemDisable)
        }
    }

    companion object {
        private const val TAG = "ClickableInputLayout"
        private const val SUPER_STATE = "$TAG.SUPER_STATE"
        private const val IS_ENABLE = "$TAG.IS_ENABLE"
        private const val CONTENT = "$TAG.CONTENT"
    }
}
