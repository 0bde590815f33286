/*
 * Shows a document row whose right side reflects one State value. setState is the only path that
 * changes the state: it hides all indicator views, then shows the ones for the new state. The
 * label, header and footer come once from XML attributes. The current state survives configuration
 * changes, saved by its enum name in a Bundle.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.UploadInputBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

/**
 * A document row: its label and, on the right, the upload state. The upload button shows while
 * nothing is sent or after an error, so a document can be sent again.
 */
class UploadInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * States are saved by name, so renaming a constant stops State.valueOf from restoring a state
     * saved under the old name.
     */
    enum class State { EMPTY, SENDING, CHECK_IN_PROGRESS, CONFIRMED, ERROR }

    private val binding = UploadInputBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Mirrors the views last shown by setState, so onSaveInstanceState can store it.
     */
    private var state = State.EMPTY

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.UploadInputLayout, 0, 0)
            val hintText = typedArray.getString(R.styleable.UploadInputLayout_hintText)
            val headerText = typedArray.getString(R.styleable.UploadInputLayout_headerText)
            val footerText = typedArray.getString(R.styleable.UploadInputLayout_footerText)
            typedArray.recycle()

            // The hintText attribute becomes the row's label text, not a field hint.
            binding.uploadInputLabel.text = hintText
            with(binding.uploadInputHeader) {
                if (headerText.isNullOrEmpty()) gone() else {
                    text = headerText
                    visible()
                }
            }
            with(binding.uploadInputFooter) {
                if (footerText.isNullOrEmpty()) gone() else {
                    text = footerText
                    visible()
                }
            }
        }
        // Runs with or without attributes, so a new row starts with only the upload button
        // showing.
        setState(State.EMPTY)
    }

    fun setOnUploadButtonClickListener(listener: () -> Unit) {
        // Each call replaces the upload button's previous click listener.
        binding.uploadInputDownload.setOnClickListener { listener() }
    }

    fun setState(state: State) {
        this.state = state
        with(binding) {
            // Hiding every indicator first makes each state show only its own views, whatever the
            // previous state was.
            listOf(uploadInputDownload, uploadInputLoader, uploadInputCheckInProgress, uploadInputConfirmed, uploadInputError)
                .forEach { it.gone() }
            when (state) {
                State.EMPTY -> uploadInputDownload.visible()
                State.SENDING -> uploadInputLoader.visible()
                State.CHECK_IN_PROGRESS -> uploadInputCheckInProgress.visible()
                State.CONFIRMED -> uploadInputConfirmed.visible()
                // ERROR is the one state that shows two views at once: the error mark and the
                // upload button.
                State.ERROR -> {
                    uploadInputError.visible()
                    uploadInputDownload.visible()
                }
            }
        }
    }

    /**
     * Wraps the parent's state together with the state name, under keys prefixed by the class tag.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(SUPER_STATE, super.onSaveInstanceState())
        putString(STATE, state.name)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The saved state is applied before the parent's state is restored. A Bundle without
            // the key leaves the current state as it is.
            state.getString(STATE)?.let { setState(State.valueOf(it)) }
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
        } else {
            // A state that is not a Bundle goes to the parent unchanged.
            super.onRestoreInstanceState(state)
        }
    }

    companion object {
        private const val TAG = "UploadInputLayout"
        private const val SUPER_STATE = "$TAG.SUPER_STATE"
        private const val STATE = "$TAG.STATE"
    }
}
