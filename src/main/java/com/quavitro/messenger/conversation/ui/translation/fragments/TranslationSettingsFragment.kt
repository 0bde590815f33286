/*
 * Shows the translation settings screen, reading the LanguageSettings from the fragment arguments
 * and passing them to a view model shared with the host activity. Three observers copy the view
 * model's source language, target language and automatic-translation flag into the views. Switch
 * changes go back to the view model, while taps on either language are passed to the host through
 * callbacks. The settings argument must be read before loadContent runs, and the view model saves
 * its state whenever the fragment's state is saved.
 */
package com.quavitro.messenger.conversation.ui.translation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TranslationSettingsFragmentBinding
import com.quavitro.messenger.conversation.ui.translation.viewmodels.TranslationSettingsViewModel
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(VMBaseFragment::class)
class TranslationSettingsFragment : Hilt_TranslationSettingsFragment<TranslationSettingsViewModel, TranslationSettingsFragmentBinding>() {

    // ViewModel initialization
    override val viewModel: TranslationSettingsViewModel by activityViewModels()

    /**
     * Implemented by the host. Each method receives the tapped language first and the opposite
     * language second.
     */
    interface TranslationSettingsFragmentCallbacks {

        fun sourceLanguageClicked(selectedLanguage: Language, targetLanguage: Language)
        fun targetLanguageClicked(selectedLanguage: Language, sourceLanguage: Language)
    }

    // Attributes
    private lateinit var languageSettings: LanguageSettings

    // Public attributes
    var callbacks: TranslationSettingsFragmentCallbacks? = null

    // Getters
    fun getLanguageSettings(): LanguageSettings? {
        // The view model belongs to the activity, so this returns its current settings rather than
        // the argument passed in.
        return viewModel.getLanguageSettings()
    }

    // -----------------------------------
    // region Lifecycle
    // -----------------------------------

    override fun getViewBinding(): TranslationSettingsFragmentBinding {
        return TranslationSettingsFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // If the arguments bundle exists but lacks this key, creation fails at once. If there
            // are no arguments at all, the lateinit field stays unset.
            languageSettings = it.getParcelable(LANGUAGE_SETTINGS_EXTRA) ?: throw NullPointerException("The language settings must not be null")
        }

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        initTranslationSettingsLiveData()
        viewModel.loadContent(languageSettings)

        // The observer's isChecked assignment can also trigger this listener, which sends the same
        // value back to the view model.
        binding.automaticTranslationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.automaticTranslationSwitchCheckedChanged(isChecked)
        }

        binding.sourceLanguage.setOnClickListener{
            callbacks?.sourceLanguageClicked(languageSettings.sourceLanguage, languageSettings.targetLanguage)
        }

        binding.targetLanguage.setOnClickListener{
            callbacks?.targetLanguageClicked(languageSettings.targetLanguage, languageSettings.sourceLanguage)
        }

    }

    private fun initTranslationSettingsLiveData() {
        // Set the source language text when it changes
        viewModel.sourceLanguage.observe(viewLifecycleOwner) { sourceLanguage ->
            binding.sourceLanguage.setText(sourceLanguage.displayValue)
        }

        // Set the target language text when it changes
        viewModel.targetLanguage.observe(viewLifecycleOwner) { targetLanguage ->
            binding.targetLanguage.setText(targetLanguage.displayValue)
        }

        // Set the automatic translation switch state when it changes
        viewModel.automaticTranslation.observe(viewLifecycleOwner) { isChecked ->
            binding.automaticTranslationSwitch.isChecked = isChecked
        }
    }

    override fun onResume() {
        super.onResume()
        // This is set on every resume so the title comes back after another screen has changed it.
        activity?.title = getString(R.string.translation_action_sheet_translation_settings)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model persists its state before the framework writes the bundle.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Companion
    // -----------------------------------

    companion object {
        const val TAG = "TranslationSettingsFragment"
        /**
         * The key resolves to "TranslationSettingsFragment_LANGUAGE_SETTINGS_EXTRA".
         */
        const val LANGUAGE_SETTINGS_EXTRA = "${TAG}_LANGUAGE_SETTINGS_EXTRA"
    }

    // -----------------------------------
    // endregion
    // -----------------------------------
}
