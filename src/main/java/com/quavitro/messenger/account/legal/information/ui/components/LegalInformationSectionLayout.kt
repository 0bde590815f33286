/*
 * A compound view that inflates its own layout, reads its title once from XML, and is then driven
 * by the owning screen through setState and the two listener setters. It keeps no state besides
 * its binding, so the screen must call setState again to change what shows.
 */
package com.quavitro.messenger.account.legal.information.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalInformationFragmentSectionBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

/**
 * One section of the legal information screen: a fill button while it is to fill, a completed
 * badge and an edit button once complete, greyed out and without buttons while disabled.
 */
class LegalInformationSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class State { COMPLETE, TO_FILL, DISABLE }

    /**
     * Inflating with attachToRoot true adds the section's views as children of this FrameLayout.
     * The property is initialised before the init block runs, so the views exist when the title is
     * set.
     */
    private val binding = LegalInformationFragmentSectionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The section's title comes from the layout that places it.
        attrs?.let {
            // Attributes are read only when the view comes from XML; when it is built in code
            // without attrs, the title stays as the inflated layout sets it.
            val a = context.obtainStyledAttributes(it, R.styleable.LegalInformationSectionLayout, 0, 0)
            binding.legalInformationFragmentGeneralTitle.text = a.getString(R.styleable.LegalInformationSectionLayout_text)
            // The title string has already been copied into the text view, so the typed array can
            // be returned for reuse.
            a.recycle()
        }
    }

    /**
     * Each branch sets all four views explicitly, so repeated calls in any order leave no
     * visibility from an earlier state.
     */
    fun setState(state: State) {
        with(binding) {
            when (state) {
                State.COMPLETE -> {
                    legalInformationSectionBadge.visible()
                    legalInformationSectionEditButton.visible()
                    legalInformationSectionFillButton.gone()
                    legalInformationSectionDisableBackground.gone()
                }
                State.TO_FILL -> {
                    legalInformationSectionBadge.gone()
                    legalInformationSectionEditButton.gone()
                    legalInformationSectionFillButton.visible()
                    legalInformationSectionDisableBackground.gone()
                }
                State.DISABLE -> {
                    legalInformationSectionBadge.gone()
                    legalInformationSectionEditButton.gone()
                    legalInformationSectionFillButton.gone()
                    legalInformationSectionDisableBackground.visible()
                }
            }
        }
    }

    /**
     * A view holds one click listener, so each call replaces the listener set before.
     */
    fun setOnFillButtonClickListener(listener: () -> Unit) {
        binding.legalInformationSectionFillButton.setOnClickListener { listener() }
    }

    fun setOnEditButtonClickListener(listener: () -> Unit) {
        binding.legalInformationSectionEditButton.setOnClickListener { listener() }
    }
}
