/*
 * Bottom sheet offering two choices: the default language pair, labelled "source → target", and
 * other languages. Both choices only call listeners that the host sets through the setters; a tap
 * before a listener is set does nothing. The language settings and the text to translate travel in
 * the fragment arguments. The default click reads them at tap time, and setLanguagesSettings
 * updates both the stored settings and the label.
 */
package com.quavitro.messenger.conversation.ui.translation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TranslationBottomSheetBinding
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings

/**
 * The choice of a translation for the compose text: the conversation's languages, from mine to the
 * visitor's, or other languages.
 */
class TranslationBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; callers use ?. so that updates outside
     * that window are skipped.
     */
    private var binding: TranslationBottomSheetBinding? = null
    private var onDefaultLanguagesClickListener: ((LanguageSettings, String) -> Unit)? = null
    private var onOtherLanguagesClickListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TranslationBottomSheetBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            title.text = getString(R.string.translation_bottom_sheet_title)
            otherLanguages.text = getString(R.string.translation_bottom_sheet_other_languages)
            otherLanguages.setOnClickListener { onOtherLanguagesClickListener?.invoke() }
            defaultLanguages.setOnClickListener {
                // Reads the arguments when tapped, so a pair stored later by setLanguagesSettings
                // is the one passed on. The settings must be in the arguments or the !! throws,
                // and a missing text comes through as an empty string.
                onDefaultLanguagesClickListener?.invoke(
                    requireArguments().getParcelable(LANGUAGE_SETTINGS)!!,
                    requireArguments().getString(TEXT_TO_TRANSLATE_EXTRA, "")
                )
            }
        }
        // Draws the label from the stored settings once the view exists, because a
        // setLanguagesSettings call made before this point had no binding to write to.
        arguments?.getParcelable<LanguageSettings>(LANGUAGE_SETTINGS)?.let { setLanguagesSettings(it) }
    }

    override fun onDestroyView() {
        // Drops the binding so that the fragment holds no reference to the destroyed views.
        binding = null
        super.onDestroyView()
    }

    fun setOnDefaultLanguagesClickListener(listener: (LanguageSettings, String) -> Unit) {
        onDefaultLanguagesClickListener = listener
    }

    fun setOnOtherLanguagesClickListener(listener: () -> Unit) {
        onOtherLanguagesClickListener = listener
    }

    /**
     * New settings from the translation settings screen, while the sheet is shown.
     */
    fun setLanguagesSettings(languageSettings: LanguageSettings) {
        arguments?.putParcelable(LANGUAGE_SETTINGS, languageSettings)
        binding?.defaultLanguages?.text =
            String.format("%s → %s", languageSettings.sourceLanguage.displayValue, languageSettings.targetLanguage.displayValue)
    }

    companion object {
        private const val TEXT_TO_TRANSLATE_EXTRA = "TranslationBottomSheetDialogFragment_TEXT_TO_TRANSLATE_EXTRA"
        private const val LANGUAGE_SETTINGS = "TranslationBottomSheetDialogFragment_LANGUAGE_SETTINGS"
    }
}
