package com.quavitro.messenger.core.components.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.SubmitButtonBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.visible

/**
 * A form's submit button. A tap switches it to the clicked state (a loader in place of the text,
 * no further taps) and calls the listener; the screen calls cancelClickedState() when the request
 * fails, so the form can be sent again.
 */
class SubmitButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = SubmitButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private val button = binding.submitButton as Button
    private var onSubmitButtonClickListener: (() -> Unit)? = null

    var text: String
        get() = button.text.toString()
        set(value) {
            button.text = value
        }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SubmitButton, 0, 0)
            text = typedArray.getString(R.styleable.SubmitButton_android_text) ?: ""
            typedArray.recycle()
        }
        button.setOnClickListener {
            setClickedState()
            onSubmitButtonClickListener?.invoke()
        }
    }

    fun setOnSubmitButtonClickListener(listener: () -> Unit) {
        onSubmitButtonClickListener = listener
    }

    fun setClickedState() {
        button.isEnabled = false
        button.setTextColor(button.textColors.withAlpha(0))
        binding.submitButtonLoader.visible()
    }

    fun cancelClickedState() {
        button.isEnabled = isEnabled
        button.setTextColor(button.textColors.withAlpha(255))
        binding.submitButtonLoader.gone()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A button in its clicked state stays disabled until cancelClickedState().
        if (!binding.submitButtonLoader.isVisible()) button.isEnabled = enabled
    }
}
