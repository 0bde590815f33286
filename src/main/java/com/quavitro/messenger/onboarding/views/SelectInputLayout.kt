/*
 * A ConstraintLayout compound view that inflates a label, a content text, a hint and a footer,
 * filling them from XML attributes in init. Clicks registered on it go to the inner layout_2 view.
 * State saving bypasses the shared per-window container: dispatchSaveInstanceState and
 * dispatchRestoreInstanceState handle only this view. onSaveInstanceState then packs the super
 * state, a private array of the children's states, the enabled flag and the content text into one
 * Bundle. onRestoreInstanceState unpacks them in the same keys before handing the super state up.
 */
package com.quavitro.messenger.onboarding.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.SelectInputBinding

class SelectInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "SelectInputLayout"

        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both sides must
         * use the same constants.
         */
        private const val IS_ENABLE = "${TAG}.IS_ENABLE"
        private const val SUPER_STATE = "${TAG}.SUPER_STATE"
        private const val SPARSE_STATE = "${TAG}.SPARSE_STATE"

        private const val CONTENT = "${TAG}.CONTENT"
    }

    /**
     * Has no backing field: it reads and writes the inner content view's text directly, and
     * onSaveInstanceState saves it under CONTENT.
     */
    var content: String
        get() = binding.content.text.toString()
        set(value) {
            binding.content.text = value
        }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout. It is declared above init because initializers run in order and init reads
     * it.
     */
    private var binding: SelectInputBinding =
        SelectInputBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // When the view is built in code without attrs, the label, hint and footer keep whatever
        // the inflated layout gives them.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SelectInputLayout, 0, 0).apply {
                val labelText = getString(R.styleable.SelectInputLayout_label)
                val hintText = getString(R.styleable.SelectInputLayout_hintText)
                val footerText = getString(R.styleable.SelectInputLayout_footerText)
                val isRequired = getBoolean(R.styleable.SelectInputLayout_isRequired, false)

                // All values are read into locals first, because the TypedArray must not be used
                // after recycle.
                recycle()

                binding.run {
                    label.text = labelText
                    // This must follow the label assignment, because setIsRequired appends to the
                    // label's current text.
                    if (isRequired) setIsRequired(isRequired)
                    // A missing or empty footerText hides the footer.
                    if (footerText.isNullOrEmpty()) footer.gone()
                    else {
                        footer.visible()
                        footer.text = footerText
                    }
                    content.hint = hintText
                }
            }
        }
        // Give the content view its own unique id
        binding.content.id = generateViewId()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        bundle.putSparseParcelableArray(SPARSE_STATE, saveChildViewStates(this))
        bundle.putBoolean(IS_ENABLE, isEnabled)
        bundle.putString(CONTENT, content)
        return bundle
    }

    /**
     * Each direct child saves its whole subtree into this private array, keyed by view id, so
     * views without an id are not saved.
     */
    private fun saveChildViewStates(layout: ViewGroup): SparseArray<Parcelable> {
        val childViewStates = SparseArray<Parcelable>()
        layout.children.forEach {
            it.saveHierarchyState(childViewStates)
        }
        return childViewStates
    }

    private fun restoreChildViewStates(
        layout: ViewGroup,
        childViewStates: SparseArray<Parcelable?>
    ) {
        layout.children.forEach {
            it.restoreHierarchyState(childViewStates)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Transmit state to superclass.
        var superState = state
        if (superState is Bundle) {
            val bundle: Bundle = state as Bundle
            bundle.getSparseParcelableArray<Parcelable?>(SPARSE_STATE)?.let {
                restoreChildViewStates(this, it)
            }
            // A missing key defaults to enabled.
            isEnabled = bundle.getBoolean(IS_ENABLE, true)
            val content = bundle.getString(CONTENT)
            // A missing or empty saved text leaves the current content untouched rather than
            // clearing it.
            if (!content.isNullOrEmpty())
                this.content = content

            // super receives the nested state it produced itself; a state that is not a Bundle is
            // passed to super unchanged.
            superState = bundle.getParcelable(SUPER_STATE)
        }
        super.onRestoreInstanceState(superState)
    }

    /**
     * Only this view is frozen, so the children never write into the shared container, where two
     * instances with identical child ids would overwrite each other; their state travels inside
     * this view's own Bundle instead.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    /**
     * The listener is attached to layout_2, not to this view itself.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.layout_2.setOnClickListener(l)
    }

    /**
     * Appends an asterisk to the label, so "Email" becomes "Email*"; false leaves the label as it
     * is.
     */
    private fun setIsRequired(isRequired: Boolean) {
        if (isRequired) {
            binding.label.apply {
                val imageBuilder = SpannableStringBuilder()
                imageBuilder.append(text)
                imageBuilder.append("*")
                text = SpannedString(imageBuilder)
            }
        }
    }
}
