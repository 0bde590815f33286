/*
 * A reward strip view that inflates its own layout and reads its display options from XML
 * attributes once, at construction. It shows rewards either in a horizontal row or in a
 * three-column grid. Callers drive it through loadState and setRewards: LOADING shows a spinner,
 * setRewards fills the adapter and switches to LOADED, and ERROR shows a message. The optional
 * see-all button opens RewardsActivity with the component's current list.
 */
package com.quavitro.messenger.core.rewards.ui.components

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.databinding.RewardsComponentBinding
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.rewards.services.trackers.ProfileRewardsViewed
import com.quavitro.messenger.core.rewards.ui.activities.RewardsActivity
import com.quavitro.messenger.core.rewards.ui.adapters.RewardsAdapter
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class RewardsComponent : LinearLayout {

    private lateinit var binding: RewardsComponentBinding

    /**
     * This is the list object the adapter is built with in init. setRewards later points this
     * field at the caller's list, and that list is what the see-all button sends.
     */
    private var rewards: ArrayList<Reward> = arrayListOf()

    private var hideRewardsHeader: Boolean = false
    private var displaySeeAllButton: Boolean = false

    /**
     * When false, rewards whose total earned is not positive are left out of the displayed list.
     * The list sent by see-all still carries them.
     */
    private var displayUnlockedRewards = true

    private lateinit var rewardsAdapter: RewardsAdapter

    var rewardsComponentCallbacks: RewardsComponentCallbacks? = null
    /**
     * True only while the last state applied through loadState is LOADED.
     */
    var rewardsLoaded: Boolean = false

    private enum class ListType {
        GRID, LINEAR_HORIZONTAL
    }

    private var listType: ListType = ListType.LINEAR_HORIZONTAL

    interface RewardsComponentCallbacks {
        fun rewardsRetrievedFailed()
        fun rewardsRetrievedSuccess(rewards: ArrayList<Reward>)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = RewardsComponentBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = RewardsComponentBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs)
    }

    /**
     * Must run after binding is inflated, because it wires the list, the button and the header.
     * Both full constructors call it right after inflation. Attributes are read only when attrs is
     * non-null, so a view built in code keeps the defaults.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RewardsComponent, 0, 0)
            hideRewardsHeader =
                typedArray.getBoolean(R.styleable.RewardsComponent_hideRewardsHeader, false)
            displaySeeAllButton =
                typedArray.getBoolean(R.styleable.RewardsComponent_displaySeeAllLink, false)
            displayUnlockedRewards =
                typedArray.getBoolean(R.styleable.RewardsComponent_displayUnlockedRewards, true)
            val listTypeIntValue = typedArray.getInt(R.styleable.RewardsComponent_listType, -1)
            // The attribute is read as an ordinal: 0 gives GRID and 1 gives LINEAR_HORIZONTAL. The
            // default -1, or any larger value, keeps the horizontal row.
            if (listTypeIntValue >= 0 && listTypeIntValue < ListType.values().size) {
                listType = ListType.values()[listTypeIntValue]
            }

            typedArray.recycle()
        }

        binding.rewardsComponentList.apply {
            layoutManager = when (listType) {
                ListType.GRID -> {
                    // Grid mode uses the large item layout in three columns, with the list's
                    // nested scrolling turned off.
                    isNestedScrollingEnabled = false
                    rewardsAdapter = RewardsAdapter(rewards, true)
                    GridLayoutManager(this.context, 3)
                }
                ListType.LINEAR_HORIZONTAL -> {
                    rewardsAdapter = RewardsAdapter(rewards)
                    LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                }
            }
            setHasFixedSize(true)
            adapter = rewardsAdapter
        }

        binding.rewardsComponentHeaderSeeAllButton.apply {
            if (displaySeeAllButton) {
                setOnClickListener {
                    trackEvent(ProfileRewardsViewed())
                    val intent = Intent(context, RewardsActivity::class.java)
                    // The rewards field is read at click time, not when the listener is set. So
                    // the button sends whatever setRewards last stored, already sorted by the
                    // adapter.
                    intent.putExtra(RewardsActivity.EXTRA_REWARDS, rewards)
                    context.startActivity(intent)
                }
                visible()
            } else {
                gone()
            }
        }

        binding.rewardsComponentHeaderGroup.apply {
            if (hideRewardsHeader) {
                gone()
            } else {
                visible()
            }
        }
    }

    /**
     * Clears the callbacks reference so this view no longer holds the host.
     */
    fun release() {
        rewardsComponentCallbacks = null
    }

    /**
     * Requires init to have created rewardsAdapter. The count passed to loadState is the size of
     * the incoming list, taken before the adapter drops unearned rewards.
     */
    fun setRewards(rewards: ArrayList<Reward>) {
        this.rewards = rewards
        rewardsAdapter.setRewards(rewards, displayUnlockedRewards)
        loadState(State.LOADED, rewards.size)
    }

    enum class State {
        LOADING, LOADED, ERROR
    }

    /**
     * Chooses which of the list, loader and error message is visible. Only LOADED can enable the
     * see-all button, and only when rewardsCount is above zero, so setRewards with an empty list
     * leaves the button disabled.
     */
    fun loadState(state: State, rewardsCount: Int = 0) {
        when (state) {
            State.LOADING -> {
                binding.rewardsComponentList.gone()
                binding.rewardsComponentLoader.visible()
                binding.rewardsComponentErrorMessage.gone()
                binding.rewardsComponentHeaderSeeAllButton.isEnabled = false
                rewardsLoaded = false
            }
            State.LOADED -> {
                binding.rewardsComponentList.visible()
                binding.rewardsComponentLoader.gone()
                binding.rewardsComponentErrorMessage.gone()
                rewardsLoaded = true
                binding.rewardsComponentHeaderSeeAllButton.isEnabled = rewardsCount > 0
            }
            State.ERROR -> {
                binding.rewardsComponentList.gone()
                binding.rewardsComponentLoader.gone()
                binding.rewardsComponentErrorMessage.visible()
                rewardsLoaded = false
                binding.rewardsComponentHeaderSeeAllButton.isEnabled = false
            }
        }
    }
}
