/*
 * Runs the third and last sign-up step, where the user picks expertise items grouped into
 * categories, filters the category list with a search box, and then submits or skips. The fragment
 * holds little state: it shares an activity-scoped ExpertiseViewModel and relays in both
 * directions. Clicks and search text go to the view model or the adapter, and LiveData observers
 * push visibility, enabled state, category lists and events back into the views. Tapping a
 * category leads to a multi-selection screen that receives a Bundle; that screen's result comes
 * back through this back stack entry's SavedStateHandle and is passed to the view model.
 * onViewCreated registers every observer and listener before it starts loading categories.
 */
package com.quavitro.messenger.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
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
import com.quavitro.messenger.core.profile.services.extensions.email
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.adapters.ExpertiseRecyclerViewAdapter
import com.quavitro.messenger.onboarding.databinding.ExpertiseFragmentBinding
import com.quavitro.messenger.onboarding.services.models.Expertise
import com.quavitro.messenger.onboarding.services.models.ExpertiseCategory
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers
import com.quavitro.messenger.onboarding.viewmodels.ExpertiseViewModel

/**
 * Acts as the adapter's callback for category taps and as the SearchView's listener for live
 * filtering.
 */
class ExpertiseFragment : VMBaseFragment<ExpertiseViewModel, ExpertiseFragmentBinding>(),
    ExpertiseRecyclerViewAdapter.ExpertiseRecyclerViewAdapterCallback,
    SearchView.OnQueryTextListener {
    /**
     * Scoped to the host activity, so the same instance is shared with other fragments of that
     * activity and outlives this fragment's view.
     */
    override val viewModel by activityViewModels<ExpertiseViewModel>()
    override fun getViewBinding() = ExpertiseFragmentBinding.inflate(layoutInflater)

    /**
     * Built once per fragment instance with an empty list and filled later by
     * setExpertiseCategories; the same adapter is reattached whenever the view is recreated.
     */
    private val expertiseRecyclerViewAdapter = ExpertiseRecyclerViewAdapter(
        arrayListOf(),
        this
    )

    private var currentSearchQuery : String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        initLiveData()
        initSignUpButtonSize()
        initNavControllerObserver()
        initRecyclerView()
        initViewListeners()
        // Fills the shared step label as step 3 of 3.
        binding.onboardingBottomLayout.step.text = String.format(getString(R.string.sign_up_step), 3, 3)
        // Loading starts only after all observers exist, so the list, loader and button states
        // reach views that are already wired.
        viewModel.getExpertiseCategories(view.context)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model saves its own state before the fragment's state is written.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    private fun initActionBar() {
        (activity as AppCompatActivity?)?.run {
            setSupportActionBar(binding.toolbar)
            title = getString(R.string.expertise_category_title)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initSignUpButtonSize() {
        // Widths can only be read after layout, so this waits for the first global layout pass.
        // For example, if the previous button measures 320 px, the next and skip buttons are set
        // to 320 px as well.
        binding.onboardingBottomLayout.previousButton.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself on the first call, so the resize happens once and does not
                    // loop on the layouts it triggers.
                    binding.onboardingBottomLayout.previousButton.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    val signUpButtonWidth: Int =
                        binding.onboardingBottomLayout.previousButton.measuredWidth
                    (binding.onboardingBottomLayout.nextButton.layoutParams as ConstraintLayout.LayoutParams).width =
                        signUpButtonWidth
                    (binding.onboardingBottomLayout.skipButton.layoutParams as ConstraintLayout.LayoutParams).width =
                        signUpButtonWidth
                    // Changing layoutParams alone does not re-measure the views, so requestLayout
                    // applies the new widths.
                    binding.onboardingBottomLayout.nextButton.requestLayout()
                    binding.onboardingBottomLayout.skipButton.requestLayout()
                }
            }
        )
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            // Item changes do not alter the RecyclerView's own size, so it can skip re-measuring
            // itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                SimpleDividerItemDecoration(
                    context,
                    R.drawable.divider
                )
            )
            adapter = expertiseRecyclerViewAdapter
        }
    }

    private fun initNavControllerObserver() {
        // The key must match the one the multi-selection screen writes into this entry's
        // SavedStateHandle. Each null in the safe-call chain means no observer is registered at
        // all.
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<List<Expertise>>("MultiSelectionFragment_ITEM_RESULT")
            ?.observe(viewLifecycleOwner, {
                // Returned items are flagged as selected before they are handed over; a null
                // result reaches the view model unchanged.
                it?.let { result ->
                    result.onEach { newSelectedExpertise ->
                        newSelectedExpertise.isSelected = true
                    }
                }
                viewModel.setSelectedExpertises(it)
            })
    }

    private fun initViewListeners() {
        binding.run {
            searchView.setOnQueryTextListener(this@ExpertiseFragment)
            onboardingBottomLayout.previousButton.setOnClickListener {
                findNavController().navigateUp()
            }

            onboardingBottomLayout.skipButton.setOnClickListener {
                // Skipping needs only the operator id, while next also sends the email and the
                // categories.
                viewModel.skipButtonClicked(Profile.instance.operatorId)
            }

            onboardingBottomLayout.nextButton.setOnClickListener {
                // If no categories have been loaded, a tap on next does nothing.
                viewModel.expertiseCategories.value?.let { expertiseCategories ->
                    viewModel.nextButtonClicked(
                        expertId = Profile.instance.operatorId,
                        expertEmail = Profile.instance.email,
                        expertiseCategories = expertiseCategories
                    )
                }
            }
        }
    }

    private fun initLiveData() {
        viewModel.contentVisibilityLiveData.observe(viewLifecycleOwner, { isVisible ->
            setContentVisibility(isVisible)
        })
        viewModel.loaderVisibilityLiveData.observe(viewLifecycleOwner, { isVisible ->
            setLoaderVisibility(isVisible)
        })
        viewModel.nextButtonVisibilityLiveData.observe(viewLifecycleOwner, { isVisible ->
            setNextButtonVisibility(isVisible)
        })
        viewModel.nextButtonEnableLiveData.observe(viewLifecycleOwner, { isEnabled ->
            setNextButtonEnable(isEnabled)
        })
        viewModel.skipButtonVisibilityLiveData.observe(viewLifecycleOwner, { isVisible ->
            setSkipButtonVisibility(isVisible)
        })
        viewModel.expertiseCategories.observe(viewLifecycleOwner,  { response ->
            response?.let { expertiseCategories ->
                setExpertiseCategories(expertiseCategories)
            }
        })
        // Navigation happens only when the event carries true and the view model holds a selected
        // category; otherwise the event is dropped.
        viewModel.openExpertiseSelectionEventLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                viewModel.selectedExpertiseCategory.value?.let { category ->
                    openExpertiseSelection(category)
                }
            }
        })
        viewModel.showSendExpertiseErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showSendExpertiseError()
            }
        })
        // Refreshes a single category in the adapter instead of resetting the whole list.
        viewModel.updateExpertiseCategory.observe(viewLifecycleOwner, EventObserver { category ->
            category?.let {
                updateExpertiseCategory(category)
            }
        })
        viewModel.openSignUpSuccessEventLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                openSignUpSuccess()
            }
        })
        viewModel.trackExpertiseFilledEvent.observe(viewLifecycleOwner, EventObserver { event ->
            event?.let { trackExpertiseFilledEvent(it) }
        })
    }

    private fun setLoaderVisibility(isVisible: Boolean) {
        binding.loader.apply {
            if (isVisible) {
                visible()
            } else {
                gone()
            }
        }
    }

    /**
     * Only the RecyclerView is toggled; the search view and the bottom buttons stay as they are.
     */
    private fun setContentVisibility(isVisible: Boolean) {
        binding.recyclerView.apply {
            if (isVisible) {
                visible()
            } else {
                gone()
            }
        }
    }

    private fun setExpertiseCategories(expertiseCategories: List<ExpertiseCategory>) {
        // Hands the adapter a new mutable list rather than the list held by the LiveData.
        expertiseRecyclerViewAdapter.setItems(expertiseCategories.toMutableList())
    }

    private fun updateExpertiseCategory(expertiseCategory: ExpertiseCategory) {
        expertiseRecyclerViewAdapter.updateExpertiseCategory(expertiseCategory)
    }

    private fun setNextButtonVisibility(isVisible: Boolean) {
        binding.onboardingBottomLayout.nextButton.apply {
            if (isVisible) {
                visible()
            } else {
                gone()
            }
        }
    }

    private fun setNextButtonEnable(isEnabled: Boolean) {
        binding.onboardingBottomLayout.nextButton.isEnabled = isEnabled
    }

    private fun setSkipButtonVisibility(isVisible: Boolean) {
        binding.onboardingBottomLayout.skipButton.apply {
            if (isVisible) {
                visible()
            } else {
                gone()
            }
        }
    }

    private fun openSignUpSuccess() {
        Logger.log(Logger.Level.DEBUG, TAG, "openSignUpSuccess")
        findNavController().navigate(R.id.action_expertiseFragment_to_onBoardingSuccessFragment)
    }

    private fun showSendExpertiseError() {
        // The snackbar is anchored to the fragment's root view.
        val view: View = binding.expertiseFragment
        val type = SnackbarType.ERROR
        val snackbar = Snackbar.make(
            view,
            resources.getString(R.string.global_request_failed_short_error),
            Snackbar.LENGTH_SHORT
        )
        // Style the snackbar according to its type
        when (type) {
            // The error style changes the background and allows up to five lines of text, so
            // longer messages are not cut short.
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                )
                (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).apply {
                    setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                    maxLines = 5
                }
            }
            else -> {
            }
        }
        snackbar.show()
    }

    private fun openExpertiseSelection(expertiseCategory: ExpertiseCategory) {
        // These keys must match the ones the multi-selection fragment reads from its arguments.
        val args = Bundle().apply {
            putParcelableArrayList(
                "MultiSelectionFragment_LIST_EXTRA",
                ArrayList(expertiseCategory.expertise)
            )
            putString(
                "MultiSelectionFragment_TITLE_EXTRA",
                expertiseCategory.name
            )
            putString(
                "MultiSelectionFragment_HEADER_EXTRA",
                getString(R.string.expertise_header)
            )
            // The selected items come from the view model's current copy of the category, matched
            // by name, not from the passed object. For example, a category holding a (selected)
            // and b yields [a]. If no name matches, this key is left out.
            viewModel.expertiseCategories.value?.firstOrNull { it.name == expertiseCategory.name }?.expertise?.run {
                val selectedExpertises = filter { it.isSelected }
                putParcelableArrayList(
                    "MultiSelectionFragment_SELECTED_ITEMS_EXTRA",
                    ArrayList(selectedExpertises)
                )
            }
        }
        findNavController().navigate(
            R.id.action_expertiseFragment_to_multiSelectionFragment,
            args
        )
    }

    /**
     * The view model decides whether this tap leads to the selection screen, through
     * openExpertiseSelectionEventLiveData.
     */
    override fun itemClicked(expertiseCategory: ExpertiseCategory) {
        viewModel.expertiseCategoryClicked(expertiseCategory)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // every text change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")
        currentSearchQuery = newText

        // An empty or cleared query restores the full list. For example, typing "ja" filters the
        // list, and deleting back to "" calls cancelFilter.
        if (newText.isNullOrEmpty()) {
            expertiseRecyclerViewAdapter.cancelFilter()
        } else {
            expertiseRecyclerViewAdapter.setFilter(newText)
        }
        // Returning true marks the change as handled by this listener.
        return true
    }

    private fun trackExpertiseFilledEvent(event: OnBoardingTrackers.ExpertiseFilled) {
        // Every ExpertiseFilled event the view model emits is forwarded unchanged to analytics.
        FirebaseAnalyticsManager.trackEvent(event)
    }

    companion object {
        private const val TAG = "ExpertiseFragment"
    }
}
