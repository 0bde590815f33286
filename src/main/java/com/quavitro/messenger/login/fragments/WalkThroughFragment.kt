package com.quavitro.messenger.login.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsEvent
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.adapters.WalkThroughAdapter
import com.quavitro.messenger.login.databinding.WalkthroughFragmentBinding
import com.quavitro.messenger.login.models.WalkThroughItem
import com.quavitro.messenger.login.trackers.WalkThroughTrackers
import com.quavitro.messenger.login.viewmodels.WalkThroughViewModel

/**
 * The Walkthrough Fragment class that displays the walkthrough of the app features
 *
 */
class WalkThroughFragment :
    VMBaseFragment<WalkThroughViewModel, WalkthroughFragmentBinding>() {

    /**
     * The adapter starts empty and is filled when walkThroughItemsLiveData emits. It is a field of
     * the fragment, so it is kept when only the view is recreated.
     */
    private val walkThroughAdapter: WalkThroughAdapter =
        WalkThroughAdapter(walkThroughItems = emptyList())

    /**
     * @see VMBaseFragment.getViewBinding
     */
    override fun getViewBinding(): WalkthroughFragmentBinding {
        // Inflated without a parent; the base fragment is expected to supply the root view.
        return WalkthroughFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Configure the view and views, init LiveData objects and get walkthrough data
     *
     * @see VMBaseFragment.onViewCreated
     * @param view : UI view
     * @param savedInstanceState : Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData delivers only once the view lifecycle is started, after this method returns, so
        // the adapter below is already set when the first items arrive.
        initLiveData()

        binding.apply {
            viewPager.adapter = walkThroughAdapter
            // ViewPager2 also fires onPageSelected when currentItem is set in code, as
            // setWalkThroughItemSelectedPosition does, so positions pushed by the view model come
            // back to it here as well as user swipes.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.onWalkThroughItemSelected(position = position)
                }
            })
            loginButton.setOnClickListener { viewModel.loginButtonClicked() }
            nextButton.setOnClickListener { viewModel.nextButtonClicked() }
            joinIbbuButton.setOnClickListener { viewModel.joinIbbuButtonClicked() }
        }

        // Load only on first creation. When a saved state exists, the activity-scoped view model
        // already holds the data, and observers replay it instead of reloading.
        if (savedInstanceState == null) {
            viewModel.load()
        }
    }

    /**
     * @see Fragment.onSaveInstanceState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The view model saves its state before the fragment writes its own bundle.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    /**
     * @see Fragment.onDestroyView
     */
    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the pager before the view goes.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    /**
     * Init all LiveData from ViewModel
     *
     */
    private fun initLiveData() {
        viewModel.apply {
            // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
            // destroyed and not stacked again when it is recreated.
            getWalkThroughItemsLiveData().observe(viewLifecycleOwner, Observer { walkThroughItems ->
                if (walkThroughItems != null) {
                    setWalkThroughItems(walkThroughItems)
                }
            })

            getSetInitialIndicatorDrawableLiveData().observe(viewLifecycleOwner, EventObserver { res ->
                if (res != null) {
                    setInitialIndicatorDrawable(res)
                }
            })

            getSetMiddleIndicatorDrawableLiveData().observe(viewLifecycleOwner, EventObserver { res ->
                if (res != null) {
                    setMiddleIndicatorDrawable(res)
                }
            })

            getSetLastIndicatorDrawableLiveData().observe(viewLifecycleOwner, EventObserver { res ->
                if (res != null) {
                    setLastIndicatorDrawable(res)
                }
            })

            getNextButtonVisibilityLiveData().observe(viewLifecycleOwner, Observer { visible ->
                setNextButtonVisibility(visible = visible)
            })

            getJoinIbbuButtonVisibilityLiveData().observe(viewLifecycleOwner, Observer { visible ->
                setJoinIbbuButtonVisibility(visible = visible)
            })

            getSetWalkThroughItemSelectedPositionLiveData().observe(
                viewLifecycleOwner,
                EventObserver { position ->
                    if (position != null) {
                        setWalkThroughItemSelectedPosition(position)
                    }
                })

            // Navigates only on a true value; a false event is ignored.
            getOpenLoginLiveData().observe(viewLifecycleOwner, EventObserver { open ->
                if (open) {
                    openLoginScreen()
                }
            })

            getOpenSignUpLiveData().observe(viewLifecycleOwner, EventObserver { open ->
                if (open) {
                    openSignUpScreen()
                }
            })

            getTrackSelectedWalkThroughItemChangedEvent().observe(
                viewLifecycleOwner,
                EventObserver { event ->
                    if (event != null) {
                        trackSelectedWalkThroughItemChangedEvent(event)
                    }
                })
        }
    }

    /**
     * Init adapter with walkthrough data
     *
     * @param walkThroughItems : list of walkthrough items
     */
    private fun setWalkThroughItems(walkThroughItems: List<WalkThroughItem>) {
        walkThroughAdapter.setWalkThroughItems(walkThroughItems = walkThroughItems)
    }

    /**
     * Set initial indicator drawable in collection indicators
     *
     * @param res : drawable resource id
     */
    private fun setInitialIndicatorDrawable(res: Int) {
        // Skipped when the fragment has no context, because resolving a drawable resource needs
        // one.
        context?.run {
            binding.initialIndicator.background = AppCompatResources.getDrawable(this, res)
        }
    }

    /**
     * Set middle indicator drawable in collection indicators
     *
     * @param res : drawable resource id
     */
    private fun setMiddleIndicatorDrawable(res: Int) {
        context?.run {
            binding.middleIndicator.background = AppCompatResources.getDrawable(this, res)
        }
    }

    /**
     * Set last indicator drawable in collection indicators
     *
     * @param res : drawable resource id
     */
    private fun setLastIndicatorDrawable(res: Int) {
        context?.run {
            binding.lastIndicator.background = AppCompatResources.getDrawable(this, res)
        }
    }

    /**
     * Set next button visibility
     *
     * @param visible : boolean
     */
    private fun setNextButtonVisibility(visible: Boolean) {
        if (visible) binding.nextButton.visible()
        else binding.nextButton.gone()
    }

    /**
     * Set "Join Ibbu" button visibility
     *
     * @param visible : boolean
     */
    private fun setJoinIbbuButtonVisibility(visible: Boolean) {
        if (visible) binding.joinIbbuButton.visible()
        else binding.joinIbbuButton.gone()
    }

    /**
     * Set selected item position in view pager
     *
     * @param position : Item's position in view pager
     */
    private fun setWalkThroughItemSelectedPosition(position: Int) {
        // Ignored by ViewPager2 when the position equals the current item.
        binding.viewPager.currentItem = position
    }

    /**
     * Go to Login screen
     *
     */
    private fun openLoginScreen() {
        NavHostFragment.findNavController(this).navigate(
            R.id.action_walkThroughFragment_to_loginFragment
        )
    }

    /**
     * Go to SignUp screen
     *
     */
    private fun openSignUpScreen() {
        // The sign-up start is tracked before navigating; opening the login screen is not tracked.
        FirebaseAnalyticsManager.trackEvent(WalkThroughTrackers.SignUpStarted())
        NavHostFragment.findNavController(this).navigate(
            R.id.action_walkThroughFragment_to_signUpFragment
        )
    }

    /**
     * Send selected walkthrough item to trackers
     *
     * @param event : Walkthrough selected item
     */
    private fun trackSelectedWalkThroughItemChangedEvent(event: FirebaseAnalyticsEvent) {
        FirebaseAnalyticsManager.trackEvent(analyticsEvent = event)
    }

    /**
     * @see VMBaseFragment.getViewModel
     */
    override val viewModel: WalkThroughViewModel by activityViewModels()
}
