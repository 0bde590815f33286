/*
 * Runs a translation settings screen made of two fragments: a settings fragment that shows the
 * source and target languages, and a languages fragment that lets the user pick one. The starting
 * Intent must carry a LanguageSettings, which is passed to the settings fragment as an argument. A
 * language click opens a languages list on the back stack. Picking an entry writes it into the
 * settings fragment's arguments and pops back. Leaving from the root screen returns the settings
 * fragment's current LanguageSettings with RESULT_OK. Both fragments are saved in and restored
 * from the instance state, so their callbacks can be set again after recreation.
 */
package com.quavitro.messenger.conversation.ui.translation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TranslationSettingsActivityBinding
import com.quavitro.messenger.conversation.ui.translation.fragments.LanguagesFragment
import com.quavitro.messenger.conversation.ui.translation.fragments.TranslationSettingsFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.LanguageType
import com.quavitro.messenger.core.logging.Logger
import dagger.hilt.android.AndroidEntryPoint

/**
 * 'Translation setings' Activity
 */
@AndroidEntryPoint(NewBaseActivity::class)
internal class TranslationSettingsActivity : Hilt_TranslationSettingsActivity<TranslationSettingsActivityBinding>(),
    TranslationSettingsFragment.TranslationSettingsFragmentCallbacks,
    LanguagesFragment.LanguagesFragmentCallbacks {

    companion object {

        /**
         * Starting Activity Result extra/argument containing a [LanguageSettings] instance instance.
         */
        const val LANGUAGE_SETTINGS_EXTRA =
            "TranslationSettingsActivity_LANGUAGE_SETTINGS_EXTRA"

        /**
         * Finishing Activity Result extra/argument containing a [LanguageSettings] instance.
         */
        const val LANGUAGE_SETTINGS_RESULT_EXTRA =
            "TranslationSettingsActivity_LANGUAGE_SETTINGS_RESULT_EXTRA"

        private const val TAG = "TranslationSettingsActivity"
    }

    /**
     * Assigned in both branches of onCreate, so setResult, languageClicked and onSaveInstanceState
     * can rely on it being initialised.
     */
    private lateinit var translationSettingsFragment: TranslationSettingsFragment
    /**
     * Stays null until showLanguagesFragment runs or a saved instance is restored, and it is saved
     * only while it is added to the fragment manager.
     */
    private var languagesFragment: LanguagesFragment? = null

    /**
     * Read lazily from the starting Intent, and only on first creation. A caller that omits the
     * extra makes this throw NullPointerException there.
     */
    private val languageSettings by lazy {
        intent.getParcelableExtra<LanguageSettings>(LANGUAGE_SETTINGS_EXTRA) ?: throw NullPointerException(
            "The language settings must not be null",
        )
    }

    override fun getViewBinding() = TranslationSettingsActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {

        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The LanguagesFragment made on first creation is never added, so onSaveInstanceState
        // skips it until showLanguagesFragment replaces it with a shown instance.
        if (savedInstanceState == null) {

            translationSettingsFragment = TranslationSettingsFragment()
            languagesFragment = LanguagesFragment()

            // Sets the extras/arguments
            val arguments =
                Bundle().apply { putParcelable("TranslationSettingsFragment_LANGUAGE_SETTINGS_EXTRA", languageSettings) }

            translationSettingsFragment.arguments = arguments
            replaceFragment(translationSettingsFragment, R.id.content)

        } else {

            // Fetches the instances stored under the keys written in onSaveInstanceState. The
            // languages fragment is cast to a nullable type because its key is present only if it
            // was added when the state was saved.
            translationSettingsFragment =
                supportFragmentManager.getFragment(savedInstanceState, "TranslationSettingsFragment") as TranslationSettingsFragment
            languagesFragment =
                supportFragmentManager.getFragment(savedInstanceState, "LanguagesFragment") as LanguagesFragment?
            languagesFragment?.callbacks = this
        }

        // Set after both branches so the settings fragment reports its clicks to this activity,
        // whether it was newly made or restored.
        translationSettingsFragment.callbacks = this
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {

            android.R.id.home -> {

                val fragmentManager = supportFragmentManager

                // Up acts like back: with the languages list on the back stack it returns to the
                // settings screen, otherwise it ends the activity with the result.
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                } else {
                    setResult()
                    finish()
                }

                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {

        val fragmentManager = supportFragmentManager

        // An empty back stack means super will finish the activity, so the result must be set
        // first. With the languages list on the stack, super only pops it and no result is set.
        if (fragmentManager.backStackEntryCount == 0) {
            setResult()
        }

        super.onBackPressed()
    }

    /**
     * Passes [LanguageSettings] instance as result and extra in result [Intent]
     */
    private fun setResult() {

        val intent = Intent()

        // The value comes from the settings fragment, so it reflects the selections it currently
        // holds, not the extra the activity was started with.
        intent.putExtra(
            LANGUAGE_SETTINGS_RESULT_EXTRA, translationSettingsFragment.getLanguageSettings()
        )

        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Saves [TranslationSettingsFragment] and [LanguagesFragment] for change configuration.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        // Both fragments are stored under fixed keys that the restoring branch of onCreate reads
        // back.
        super.onSaveInstanceState(outState)

        val fragmentManager = supportFragmentManager

        // Put the current translationSettingsFragment instance in the Fragment manager
        fragmentManager.putFragment(outState, "TranslationSettingsFragment", translationSettingsFragment)


        // Put the current languagesFragment instance in the Fragment manager
        if (languagesFragment?.isAdded == true) {
            // putFragment needs a fragment that is added to this manager, which the isAdded check
            // ensures.
            fragmentManager.putFragment(outState, "LanguagesFragment", languagesFragment!!)
        }
    }

    override fun sourceLanguageClicked(
        selectedLanguage: Language,
        targetLanguage: Language,
    ) {
        // The target language is passed as the excluded language, and it is the other way round
        // for a target click.
        showLanguagesFragment(selectedLanguage, targetLanguage, LanguageType.SOURCE)
    }

    override fun targetLanguageClicked(
        selectedLanguage: Language,
        sourceLanguage: Language,
    ) {
        showLanguagesFragment(selectedLanguage, sourceLanguage, LanguageType.TARGET)
    }

    /**
     * Creates a new [LanguagesFragment] with the given params and adds it in back stack.
     */
    private fun showLanguagesFragment(
        selectedLanguage: Language,
        exceptLanguage: Language,
        languageType: LanguageType,
    ) {

        // A fresh instance is made for each click, and its language type is passed as an ordinal.
        // Reordering LanguageType therefore changes what a stored value means.
        languagesFragment = LanguagesFragment().apply {

            arguments = Bundle().apply {
                putString("LanguagesFragment_SELECTED_LANGUAGE_CODE_EXTRA", selectedLanguage.code)
                putString("LanguagesFragment_EXCEPT_LANGUAGE_CODE_EXTRA", exceptLanguage.code)
                putInt("LanguagesFragment_LANGUAGE_TYPE_EXTRA", languageType.ordinal)
            }

            callbacks = this@TranslationSettingsActivity

            replaceFragment(this, R.id.content, true, true)
        }
    }

    override fun languageClicked(
        language: Language,
        languageType: LanguageType,
    ) {

        // Makes sure a bundle exists so the updated settings can be stored back into it.
        if (translationSettingsFragment.arguments == null) {
            translationSettingsFragment.arguments = Bundle()
        }

        // Gets the arguments bundle
        val arguments = translationSettingsFragment.arguments

        // Gets the language settings value of the translation settings fragment
        val languageSettings = arguments?.getParcelable<LanguageSettings>(
            "TranslationSettingsFragment_LANGUAGE_SETTINGS_EXTRA"
        )

        // Sets the selected language to the appropriate #languageType of the LanguageSettings value
        languageSettings?.apply {
            // For example, with type SOURCE the picked language becomes sourceLanguage and
            // targetLanguage keeps its value. Any other type leaves the settings unchanged.
            when (languageType) {
                LanguageType.SOURCE -> sourceLanguage = language
                LanguageType.TARGET -> targetLanguage = language
                else -> {}
            }
        }

        // Sets the new LanguageSettings value to arguments with the appropriate key
        arguments?.putParcelable("TranslationSettingsFragment_LANGUAGE_SETTINGS_EXTRA", languageSettings)

        // Gets the fragment manager
        val fragmentManager = supportFragmentManager

        // Pops the languages fragment
        if (fragmentManager.backStackEntryCount > 0) {
            // The immediate pop removes the languages list at once, before the settings fragment
            // is put back into R.id.content with its updated arguments.
            fragmentManager.popBackStackImmediate()
        }

        // Replaces the translation settings fragment
        replaceFragment(translationSettingsFragment, R.id.content)
    }
}
