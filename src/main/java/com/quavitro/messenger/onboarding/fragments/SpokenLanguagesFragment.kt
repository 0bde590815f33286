package com.quavitro.messenger.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.adapters.SpokenLanguagesRecyclerViewAdapter
import com.quavitro.messenger.onboarding.databinding.SpokenLanguagesFragmentBinding
import com.quavitro.messenger.onboarding.services.models.Language
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers
import com.quavitro.messenger.onboarding.viewmodels.SpokenLanguagesViewModel

/**
 * Allows an operator to choose the languages they are able to speak (step 2 of onboarding)
 */
internal class SpokenLanguagesFragment : VMBaseFragment<SpokenLanguagesViewModel, SpokenLanguagesFragmentBinding>(),
    SearchView.OnQueryTextListener,
    SpokenLanguagesRecyclerViewAdapter.SpokenLanguagesRecyclerViewAdapterCallback {

    /**
     * Scoped to the activity, so the selection and loaded list survive navigating between
     * onboarding steps and are shared with any other fragment of the same activity.
     */
    override val viewModel: SpokenLanguagesViewModel by activityViewModels()

    /************************************************************************************************************
     * Override Fragment methods                                                                                 *
     ***********************************************************************************************************/

    override fun getViewBinding(): SpokenLanguagesFragmentBinding {
        return SpokenLanguagesFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Called when the fragment views are created
     *
     * @param view: the fragment view
     * @param savedInstanceState: saved UI state Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        // Observers are registered before the languages are requested below, so the first result
        // reaches the adapter.
        initLiveData()
        initSignUpButtonSize()
        initRecyclerView()
        initViewListeners()

        // set sign up fragment step
        binding.onboardingBottomLayout.step.text =
            String.format(getString(R.string.sign_up_step), 2, 3)

        // Requested on every view creation, including after returning to this step; results arrive
        // through spokenLanguagesLiveData.
        viewModel.getSpokenLanguages()
    }

    /**
     * Called to ask the fragment to save its current UI state
     *
     * @param outState: Bundle in which to place your saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // State is kept by the shared view model; nothing is written to outState by this fragment.
        viewModel.saveState()
        super.onSaveInstanceState(outState)

    }

    /************************************************************************************************************
     * Private methods                                                                                           *
     ***********************************************************************************************************/

    /**
     * Inits the action bar
     */
    private fun initActionBar() {
        (activity as? AppCompatActivity)?.let {
            // The layout's toolbar becomes the activity's action bar, so the title and up button
            // below apply to it.
            it.setSupportActionBar(binding.toolbar)
            it.title = getString(R.string.spoken_languages)
            val actionBar: ActionBar? = it.supportActionBar

            // add back navigation button
            actionBar?.let {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Initializes Sign up button size (same as Back button)
     */
    private fun initSignUpButtonSize() {
        binding.onboardingBottomLayout.previousButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before doing any work so the width copy runs only on the first layout
                // pass; otherwise it would run again on every global layout.
                binding.onboardingBottomLayout.previousButton.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val backButtonWidth = binding.onboardingBottomLayout.previousButton.measuredWidth
                val layoutParams =
                    binding.onboardingBottomLayout.nextButton.layoutParams as ConstraintLayout.LayoutParams

                // Copies the back button's measured width into the next button's existing layout
                // params so both buttons end up the same width.
                layoutParams.width = backButtonWidth
                binding.onboardingBottomLayout.nextButton.layoutParams = layoutParams
            }
        })
    }

    /**
     * Inits spoken languages recycler view
     */
    private fun initRecyclerView() {
        binding.recyclerView.apply {
            // The list changes content but never its own size, so item updates do not trigger a
            // full relayout.
            setHasFixedSize(true)

            this.layoutManager = LinearLayoutManager(context)
            addItemDecoration(SimpleDividerItemDecoration(this.context, R.drawable.divider))
            // The adapter starts empty and is filled when spokenLanguagesLiveData delivers a list.
            adapter = spokenLanguagesRecyclerViewAdapter
        }
    }

    /**
     * Inits listeners on layout views (click, ...)
     */
    private fun initViewListeners() = with(binding) {

        searchView.setOnQueryTextListener(this@SpokenLanguagesFragment)

        // Returns to the previous onboarding step in the navigation graph.
        onboardingBottomLayout.previousButton.setOnClickListener { findNavController().navigateUp() }

        onboardingBottomLayout.nextButton.setOnClickListener {
            // Does nothing if the list has not loaded yet (null value); otherwise only the
            // languages marked selected are sent.
            viewModel.spokenLanguagesLiveData.value?.let { languages ->

                viewModel.nextButtonClicked(
                    Profile.instance.operatorId,
                    languages.filter { language ->
                        language.isSelected
                    }
                )
            }
        }
    }

    /**
     *  Inits Live data listeners (callbacks) related to UI
     */
    private fun initLiveData() = with(viewModel) {
        // Bound to the view lifecycle so observers are dropped when the view is destroyed and are
        // not stacked when it is recreated.
        contentVisibilityLiveData.observe(viewLifecycleOwner, {
            setContentVisibility(it)
        })

        loaderVisibilityLiveData.observe(viewLifecycleOwner, {
            setLoaderVisibility(it)
        })

        nextButtonEnableLiveData.observe(viewLifecycleOwner, {
            setNextButtonEnable(it)
        })

        // A null list is ignored, so the adapter keeps showing its previous items.
        spokenLanguagesLiveData.observe(viewLifecycleOwner, { spokenLanguages ->

            spokenLanguages?.let {
                setSpokenLanguages(it)
            }
        })

        // Only a true event shows the error; false is ignored.
        showUpdateLanguageInformationErrorLiveData.observe(viewLifecycleOwner, EventObserver { event ->
            if (event) {
                showUpdateLanguageInformationError()
            }
        })

        openExpertiseEventLiveData.observe(viewLifecycleOwner, EventObserver { event ->
            if (event) {
                openExpertise()
            }
        })

        trackSpokenLanguagesFilledEvent.observe(viewLifecycleOwner, EventObserver { event ->
            event?.let {
                trackSpokenLanguagesFilledEvent(it)
            }
        })
    }

    /**
     * Inits loader layout visibility
     * @param visibility: the loader visibility
     */
    private fun setLoaderVisibility(visibility: Boolean) {
        binding.loader.let {

            if (visibility) {
                it.visible()

            } else {
                it.gone()
            }
        }
    }

    /**
     * Inits content layout visibility
     * @param visibility: the content visibility
     */
    private fun setContentVisibility(visibility: Boolean) {
        binding.recyclerView.let {

            if (visibility) {
                it.visible()

            } else {
                it.gone()
            }
        }
    }

    /**
     * Inits spoken language item of the recycler view
     * @param spokenLanguages: the list of languages the user can chose
     */
    private fun setSpokenLanguages(spokenLanguages: List<Language>) {
        spokenLanguagesRecyclerViewAdapter.setItems(spokenLanguages)
    }

    /**
     * Inits next button enable
     * @param enable: the next button enable
     */
    private fun setNextButtonEnable(enable: Boolean) {
        binding.onboardingBottomLayout.nextButton.isEnabled = enable
    }

    /**
     * Shows an error snackbar when an error occurs during setting info.
     */
    private fun showUpdateLanguageInformationError() {
        val onSubmitErrorSnackBar = Snackbar.make(
            binding.languageInformationFragment,
            resources.getString(R.string.global_request_failed_short_error),
            Snackbar.LENGTH_LONG
        )

        onSubmitErrorSnackBar.view.setBackgroundColor(
            ContextCompat.getColor(
                binding.languageInformationFragment.context,
                com.quavitro.messenger.core.R.color.mountain_mist
            )
        )
        val snackBarTextView =
            onSubmitErrorSnackBar.view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView

        // Lets a long error message span up to five lines instead of being cut short.
        snackBarTextView.maxLines = 5

        onSubmitErrorSnackBar.show()
    }

    private fun openExpertise() {
        Logger.log(Logger.Level.DEBUG, TAG, "openExpertise")
        findNavController().navigate(R.id.action_spokenLanguagesFragment_to_expertiseFragment)
    }

    /**
     * When the search query is submitted, only logs it
     * @param query: the submitted query
     *
     * @return false to let the search view handle the submission
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        return false
    }

    /**
     * When the text in the SearchView changes
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")

        // store search query
        currentSearchQuery = newText

        // A null or empty query restores the full list; any other text filters it.
        if (newText.isNullOrEmpty()) {
            spokenLanguagesRecyclerViewAdapter.cancelFilter()

        } else {
            spokenLanguagesRecyclerViewAdapter.setFilter(newText)
        }

        // Reports the change as handled by this listener.
        return true
    }

    /**
     * When a spoken language is selected
     *
     * @param language: the specific language
     */
    override fun itemClicked(language: Language) {
        viewModel.spokenLanguageClicked(language)
    }

    private fun trackSpokenLanguagesFilledEvent(event: OnBoardingTrackers.SpokenLanguagesFilled) {
        FirebaseAnalyticsManager.trackEvent(event)
    }


    /**
     * Declared after use but initialized at construction, so both fields exist before
     * onViewCreated runs.
     */
    private var currentSearchQuery: String? = null

    /**
     * This fragment is the adapter callback, so item clicks are routed to itemClicked.
     */
    private val spokenLanguagesRecyclerViewAdapter: SpokenLanguagesRecyclerViewAdapter =
        SpokenLanguagesRecyclerViewAdapter(ArrayList(), this)

    companion object {
        /* Logcat debug*/
        private const val TAG = "SpokenLanguagesFragment"
    }

}
