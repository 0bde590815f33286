/*
 * Shows a pager of statistic cards, one per stat type, with a line chart for the selected card,
 * and can filter by website and switch between weekly and monthly granularity. onViewCreated reads
 * the stat types from the arguments, sets up the filter spinner and the granularity button,
 * subscribes to bus events, builds placeholder cards and then requests stats. retrieveStatsValues
 * sends one StatsService request per stat type, and the results come back as bus events.
 * onStatsRetrieved marks each indicator as received and fills the cards and chart only once every
 * type has arrived. The flags visible, loaded and isLoading, with currentGranularity and
 * currentWebsite, are shared by these paths; they decide whether results are accepted and whether
 * setVisible starts a new fetch.
 */
package com.quavitro.messenger.activity.stats.ui.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.databinding.StatsFragmentBinding
import com.quavitro.messenger.activity.stats.services.Granularity
import com.quavitro.messenger.activity.stats.services.StatsService
import com.quavitro.messenger.activity.stats.services.events.RetrieveStatsEmptyEvent
import com.quavitro.messenger.activity.stats.services.events.RetrieveStatsErrorEvent
import com.quavitro.messenger.activity.stats.services.events.RetrieveStatsSucceededEvent
import com.quavitro.messenger.activity.stats.services.trackers.RefreshedMyStats
import com.quavitro.messenger.activity.stats.services.trackers.ReportingKpiSelected
import com.quavitro.messenger.activity.stats.services.trackers.ReportingMissionFilterUpdated
import com.quavitro.messenger.activity.stats.services.trackers.ReportingPeriodFilterUpdated
import com.quavitro.messenger.activity.stats.ui.adapters.StatsCardAdapter
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Line
import com.quavitro.messenger.activity.stats.ui.components.chart.line.Point
import com.quavitro.messenger.activity.stats.ui.components.chart.tooltip.Tooltip
import com.quavitro.messenger.activity.stats.ui.components.coverflow.CoverFlowTransformer
import com.quavitro.messenger.activity.stats.ui.events.StatsCardChangedEvent
import com.quavitro.messenger.activity.stats.ui.models.Stat
import com.quavitro.messenger.activity.stats.ui.models.StatType
import com.quavitro.messenger.core.R as CoreR
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.common.ui.views.CustomSpinnerAdapter
import com.quavitro.messenger.core.components.sound.SoundPoolPlayer
import com.quavitro.messenger.core.conversation.services.events.ConversationClosed
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.profile.services.extensions.getWebsiteIds
import com.quavitro.messenger.core.profile.services.extensions.hasMultiWebsites
import com.quavitro.messenger.core.profile.services.extensions.hasWebsites
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.profile.services.models.Website
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.EnumMap

/**
 * Is its own pager listener, registered in initializeStatsCards, so that changing the selected
 * card redraws the chart and reports the KPI.
 */
class StatsFragment : BaseFragment<StatsFragmentBinding>(), OnPageChangeListener {

    companion object {
        const val TAG = "StatsFragment"

        /**
         * Argument keys: STATS_TYPE_EXTRA holds a parcelable array of StatType that sets the cards
         * and their order; DEFAULT_STAT_TYPE_EXTRA holds the StatType whose card is selected
         * first.
         */
        const val STATS_TYPE_EXTRA = "$TAG.STATS_TYPE_EXTRA"
        const val DEFAULT_STAT_TYPE_EXTRA = "$TAG.DEFAULT_STAT_TYPE_EXTRA"
    }

    /**
     * Set only through setVisible; it gates redraws on configuration change, KPI tracking, card
     * change events and the error snackbar.
     */
    private var visible = false
    /**
     * Set by the EMPTY and SUCCESS states, cleared by ERROR and clearCache; setVisible fetches
     * again only while this is false.
     */
    private var loaded = false

    private lateinit var statsSpinnerAdapter: CustomSpinnerAdapter
    private val statsService: StatsService = StatsService()
    private val compositeDisposable = CompositeDisposable()

    private var adapter: StatsCardAdapter? = null
    /**
     * One value-less Stat per stat type, passed to the adapter; their granularity is rewritten
     * before each fetch so the cards show the current period while loading.
     */
    private var placeHolders = arrayListOf<Stat>()
    /**
     * Per-type flag telling whether the current round's result has arrived; every flag is set back
     * to false by resetStatsRetrieved.
     */
    private var statTypeMap: MutableMap<StatType, Boolean>? = null
    /**
     * Collects the current round's Stats until every flag in statTypeMap is true.
     */
    private val statsRetrieved = arrayListOf<Stat>()
    private var currentGranularity: Granularity = Granularity.WEEK
    private var currentWebsite: Website? = null
    private var errorSnackBar: Snackbar? = null
    private var currentCardPosition = 0
    /**
     * True from the moment requests are sent until a screen state is set; it blocks a second fetch
     * from setVisible or selectStatType.
     */
    private var isLoading = false
    private var statTypes: Array<StatType>? = null
    private var statTypeToSelect: StatType? = null
    /**
     * Raised around the programmatic setSelection in reloadFilter so that onItemSelected ignores
     * that call.
     */
    private var statsFilterManualSelection = false

    enum class StatsScreenState {
        EMPTY, SUCCESS, ERROR
    }

    override fun getViewBinding(): StatsFragmentBinding = StatsFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // Must run before initializeStatsCards and requestStats, because both iterate statTypes,
        // which is filled here.
        initializeStatTypeMap()

        initStatsFilter(view.context)

        binding.statsGranularityButton.setOnClickListener {
            granularityButtonClicked(view.context)
        }

        binding.statsRefreshLayout.apply {
            setOnRefreshListener { this@StatsFragment.pullRefresh() }
            setColorSchemeResources(R.color.malachite)
        }

        // Every subscription goes into compositeDisposable, which onDestroyView clears.
        compositeDisposable.add(observeEvent(RetrieveStatsSucceededEvent::class.java, Consumer {
            this.onStatsRetrieved(it)
        }))

        compositeDisposable.add(observeEvent(RetrieveStatsErrorEvent::class.java, Consumer {
            this.onStatsRetrievedError(it)
        }))

        compositeDisposable.add(observeEvent(RetrieveStatsEmptyEvent::class.java, Consumer {
            this.setStatsScreenState(StatsScreenState.EMPTY)
        }))

        compositeDisposable.add(observeEvent(WebsiteEvents.Succeed::class.java, Consumer {
            this.requestStats()
        }))

        // Only marks the data stale, so the next setVisible(true) fetches again.
        compositeDisposable.add(observeEvent(ConversationClosed::class.java, Consumer {
            this.clearCache()
        }))

        initializeStatsCards()

        requestStats()

        reloadFilter(view.context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.log(Logger.Level.DEBUG, TAG, "onConfigurationChanged")
        if (visible) {
            redrawChart()
        }
    }

    private fun redrawChart() {
        binding.statsChart.redraw()
    }

    private fun initializeStatTypeMap() {
        Logger.log(Logger.Level.DEBUG, TAG, "initializeStatTypeMap")
        // statTypes is read from the arguments only once and reused afterwards. For example,
        // arguments [A, B] give the map {A=false, B=false}. Without the argument statTypes stays
        // null and the map stays empty.
        statTypeMap = EnumMap(StatType::class.java)
        if (statTypes == null) {
            arguments?.let {
                it.getParcelableArray(STATS_TYPE_EXTRA)?.let {
                    statTypes = it.map {it as StatType}.toTypedArray()
                }
            }
        }
        statTypeMap?.let { map ->
            statTypes?.forEach {
                map[it] = false
            }
        }
    }

    /**
     * Called by the host. When shown with a view and a binding, it refreshes the filter, fetches
     * only if nothing is loaded or loading, shows the empty layout when the profile has no
     * websites, tracks the current card and redraws. When hidden, it only dismisses the error
     * snackbar.
     */
    fun setVisible(visible: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setVisible $visible")
        this.visible = visible
        val fragmentView = view
        if (visible && fragmentView != null && bindingIsInitialized()) {
            reloadFilter(fragmentView.context)
            if (Profile.instance.hasWebsites() && !loaded && !isLoading) {
                retrieveStatsValues()
            }
            binding.statsEmptyLayout.root?.let {
                if (Profile.instance.hasWebsites()) {
                    it.gone()
                } else {
                    it.visible()
                }
            }
            adapter?.let {
                // Bounds check, because currentCardPosition can exceed the card count.
                if (it.stats.size > currentCardPosition) {
                    val stat = it.stats[currentCardPosition]
                    trackEvent(ReportingKpiSelected(stat.statType.indicator.trackingValue))
                }
            }
            redrawChart()
        } else {
            if ((errorSnackBar?.isShown) == true) {
                errorSnackBar?.dismiss()
            }
        }
    }

    /**
     * With no websites on the profile nothing is requested and only the empty layout is shown.
     */
    private fun requestStats() {
        if (Profile.instance.hasWebsites()) {
            binding.statsEmptyLayout.root.gone()
            binding.statsChartLoadingSpinner.visible()
            retrieveStatsValues()
        } else {
            binding.statsEmptyLayout.root.visible()
        }
    }

    /**
     * Hides the cards until the first SUCCESS, builds one placeholder per stat type and selects
     * the card of statTypeToSelect. With types [X, Y, Z] and Y requested, the position is 1; with
     * no match it stays 0.
     */
    private fun initializeStatsCards() {
        Logger.log(Logger.Level.DEBUG, TAG, "initializeStatsCards")
        binding.statsDivider.gone()
        binding.statsCardContainer.gone()
        if (statTypeToSelect == null) {
            arguments?.let {
                statTypeToSelect = it.getParcelable(DEFAULT_STAT_TYPE_EXTRA)
            }
        }
        var defaultItemPosition = 0
        placeHolders.clear()
        statTypes?.forEachIndexed { i, statType ->
            if (statType == statTypeToSelect) {
                defaultItemPosition = i
            }
            placeHolders.add(Stat(statType, currentGranularity))
        }
        adapter = StatsCardAdapter(placeHolders)
        val viewPager = binding.statsCardPagerContainer.viewPager
        viewPager.apply {
            addOnPageChangeListener(this@StatsFragment)
            setPageTransformer(
                true,
                CoverFlowTransformer(
                    0.15.toFloat(), resources.getDimensionPixelSize(R.dimen.common_margin_medium)
                )
            )
            adapter = this@StatsFragment.adapter
            // Keeps every card page retained, so the findViewWithTag lookups by stat type can
            // reach cards that are off screen.
            offscreenPageLimit = this.adapter?.count ?: 0
            clipChildren = false
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Pull-to-refresh works only while the pager is idle, so a sideways swipe does
                    // not start a refresh.
                    binding.statsRefreshLayout.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {}
            })

            // Set after the adapter is attached, so the pager has pages to select.
            currentItem = defaultItemPosition
        }
    }

    /**
     * Starts a new round: it clears the flags, pushes the placeholders into the cards, shows the
     * spinner, hides the chart and then sends one request per stat type.
     */
    private fun retrieveStatsValues() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveStatsValues")
        resetStatsRetrieved()
        placeHolders.forEach {
            it.granularity = currentGranularity
            adapter?.updateStatValue(binding.statsCardPagerContainer.viewPager.findViewWithTag(it.statType), it)
        }
        binding.statsChartLoadingSpinner.visible()
        setLineChartVisible(false)
        statTypes?.let { stTypes ->
            if (stTypes.isNotEmpty()) {
                for (statType in stTypes) {
                    // Uses the filtered website's id, stored as a string and converted to Int
                    // here, or all of the profile's ids when no filter is set. checkWebsite later
                    // compares the reply's ids against the same string id.
                    val ids =
                        if (currentWebsite != null)
                            intArrayOf(currentWebsite!!.id.toInt())
                        else
                            Profile.instance.getWebsiteIds()
                    // When no ids are available no request is sent and isLoading is cleared; the
                    // value left after the loop comes from the last type.
                    if (ids != null) {
                        isLoading = true
                        statsService.retrieveStats(statType.indicator, currentGranularity, ids)
                    } else {
                        isLoading = false
                    }
                }
            }
        }
    }

    private fun setLineChartVisible(visible: Boolean) {
        // Tooltips are dismissed whether the chart is being shown or hidden.
        binding.statsChart.dismissAllTooltips()
        if (visible) {
            binding.statsChartTitle.visible()
            binding.statsChart.visible()
        } else {
            binding.statsChartTitle.gone()
            binding.statsChart.gone()
        }
    }

    private fun granularityButtonClicked(context: Context) {
        // Switches between the two granularities and refetches; results still on their way for the
        // old granularity are then dropped by onStatsRetrieved.
        currentGranularity = when (currentGranularity) {
            Granularity.MONTH -> Granularity.WEEK
            Granularity.WEEK -> Granularity.MONTH
        }
        retrieveStatsValues()
        trackEvent(ReportingPeriodFilterUpdated(currentGranularity.trackingValue))
        binding.statsGranularityButton.setImageDrawable(
            ContextCompat.getDrawable(context, getCurrentGranularityIconResId())
        )
    }

    private fun getCurrentGranularityIconResId(): Int =
        when (currentGranularity) {
            Granularity.MONTH -> R.drawable.month_icon
            Granularity.WEEK -> R.drawable.week_icon
        }

    /**
     * Entry 0 is the "all missions" label that reloadFilter inserts, so it maps to a null website.
     */
    private fun initStatsFilter(context: Context) {
        statsSpinnerAdapter = CustomSpinnerAdapter(context, R.layout.custom_simple_spinner_item)
        statsSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.statsWebsiteFilter.adapter = statsSpinnerAdapter
        binding.statsWebsiteFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                if (!statsFilterManualSelection) {
                    filterItemSelected(if (i == 0) null else statsSpinnerAdapter.getItem(i) as String?)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Choosing the entry that is already current does nothing. A null item clears the filter; a
     * label is matched to the first website with that label.
     */
    private fun filterItemSelected(item: String?) {
        if (item != currentWebsite?.label) {
            currentWebsite = Profile.instance.websites?.firstOrNull { it.label == item }
            retrieveStatsValues()
            trackEvent(
                ReportingMissionFilterUpdated(
                    item ?: resources.getString(R.string.mix_panel_stats_default_campaign_filter)
                )
            )
        }
    }

    /**
     * Rebuilds the spinner entries each time, with "all missions" at index 0, then restores the
     * selection of currentWebsite if its label is still listed. The spinner is shown only when
     * there is more than one website.
     */
    fun reloadFilter(context: Context) {
        val websites = Profile.instance.websites ?: mutableListOf()
        var labels = websites.map { it.label }.toMutableList()
        labels.add(0, context.getString(R.string.all_missions))
        statsSpinnerAdapter.clear()
        statsSpinnerAdapter.addAll(labels)
        if (currentWebsite != null) {
            val itemIndex = statsSpinnerAdapter.getItemPosition(currentWebsite!!.label)
            if (itemIndex != null) {
                statsFilterManualSelection = true
                binding.statsWebsiteFilter.setSelection(itemIndex)
                statsFilterManualSelection = false
            }
        }
        if (websites.size > 1) {
            binding.statsWebsiteFilter.visible()
        } else {
            binding.statsWebsiteFilter.gone()
        }
    }

    /**
     * If the map is null it is built again from statTypes instead of being reset.
     */
    private fun resetStatsRetrieved() {
        Logger.log(Logger.Level.DEBUG, TAG, "resetStatsRetrieved")
        statsRetrieved.clear()
        statTypeMap?.let {
            for (entry in it.entries) {
                entry.setValue(false)
            }
        } ?: kotlin.run {
            initializeStatTypeMap()
        }
    }

    /**
     * Drops results for another granularity or website filter. For types A and B, a result for A
     * gives {A=true, B=false} and nothing is shown; the result for B completes the set, and then
     * both cards are updated, the current card's chart is loaded and the state becomes SUCCESS. A
     * repeated result for the same indicator adds a second Stat to statsRetrieved.
     */
    private fun onStatsRetrieved(event: RetrieveStatsSucceededEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "onStatsRetrieved")
        if (event.granularity == currentGranularity) {
            if (checkWebsite(event.websiteIds ?: intArrayOf())) {
                statTypeMap?.let { statTypes ->
                    for (entry in statTypes.entries) {
                        if (entry.key.indicator == (event.indicator)) {
                            entry.setValue(true)
                            StatType.fromStatName(event.indicator)?.let { statType ->
                                statsRetrieved.add(
                                    Stat(
                                        statType,
                                        currentGranularity,
                                        event.count,
                                        event.data,
                                        event.currency
                                    )
                                )
                            }
                        }
                    }
                    if (!statTypes.values.contains(false)) {
                        statsRetrieved.forEach { stat ->
                            adapter?.let {
                                it.updateStatValue(binding.statsCardContainer.findViewWithTag(stat.statType), stat)
                                // Only the card at currentCardPosition feeds the chart.
                                if (stat.statType == it.stats[currentCardPosition].statType) {
                                    loadChart(stat)
                                }
                            }
                        }
                        setStatsScreenState(StatsScreenState.SUCCESS)
                    }
                }
            }
        }
    }

    // Accepts only results that match the current website filter when the profile has several websites
    private fun checkWebsite(websiteIds: IntArray): Boolean {
        // A profile with a single website accepts every result. With a filter on website 7, only
        // ids [7] match; with no filter, only replies covering several ids match. For example, ids
        // [3, 7] are accepted without a filter, while [3] is rejected.
        if (!Profile.instance.hasMultiWebsites()) {
            return true
        } else if (websiteIds.size == 1 && currentWebsite != null && currentWebsite?.id == websiteIds[0].toString()) {
                return true
        } else if (websiteIds.size > 1 && currentWebsite == null) {
                return true
        }
        return false
    }

    /**
     * Uses the same filters as the success path. The snackbar appears only while visible, stays
     * until dismissed and offers a retry that starts a full new round. The ERROR state clears
     * loaded so the next setVisible fetches again.
     */
    private fun onStatsRetrievedError(event: RetrieveStatsErrorEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "onStatsRetrievedError")
        if (event.granularity == currentGranularity &&
            checkWebsite(event.websiteIds)) {

            if (visible) {
                view?.let { theView ->
                    val type = SnackbarType.ERROR
                    val snackbar = Snackbar.make(
                        theView,
                        resources.getString(R.string.global_request_failed_short_error),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar.action(resources.getString(R.string.global_action_retry)) {
                        retrieveStatsValues()
                    }
                    when (type) {
                        SnackbarType.ERROR -> {
                            // Error style: grey background and up to five lines of message text.
                            snackbar.view.setBackgroundColor(
                                ContextCompat.getColor(theView.context, CoreR.color.mountain_mist)
                            )
                            (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
                                .maxLines = 5
                        }
                        SnackbarType.SUCCESS -> {
                            snackbar.view.setBackgroundColor(
                                ContextCompat.getColor(theView.context, CoreR.color.white)
                            )
                            val textView =
                                snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                            textView.setTextColor(ContextCompat.getColor(theView.context, CoreR.color.malachite))
                            textView.maxLines = 5
                        }
                        else -> {}
                    }
                    snackbar.show()
                    // Kept so that setVisible(false) and the EMPTY and SUCCESS states can dismiss
                    // it.
                    errorSnackBar = snackbar
                }
            }
            setStatsScreenState(StatsScreenState.ERROR)
        }
    }

    /**
     * Every state hides the spinner and clears isLoading. EMPTY and SUCCESS mark the data as
     * loaded, while ERROR leaves it unloaded so a retry can happen.
     */
    private fun setStatsScreenState(state: StatsScreenState) {
        Logger.log(Logger.Level.DEBUG, TAG, "setStatsScreenState state:$state")
        when (state) {
            StatsScreenState.EMPTY -> {
                binding.statsChartLoadingSpinner.gone()
                setLineChartVisible(false)
                if ((errorSnackBar?.isShown) == true) {
                    errorSnackBar?.dismiss()
                }
                loaded = true
                isLoading = false
            }
            StatsScreenState.SUCCESS -> {
                binding.statsChartLoadingSpinner.gone()
                binding.statsDivider.visible()
                binding.statsCardContainer.visible()
                setLineChartVisible(true)
                if ((errorSnackBar?.isShown) == true) {
                    errorSnackBar?.dismiss()
                }
                loaded = true
                isLoading = false
            }
            StatsScreenState.ERROR -> {
                binding.statsChartLoadingSpinner.gone()
                setLineChartVisible(false)
                loaded = false
                isLoading = false
            }
        }
        // Ends a pull-to-refresh started by pullRefresh, playing the end sound only if a refresh
        // was actually in progress.
        activity?.let { activity ->
            binding.statsRefreshLayout?.let {
                if (it.isRefreshing) {
                    SoundPoolPlayer.play(activity, R.raw.refresh_end)
                    it.isRefreshing = false
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Records the position that onStatsRetrieved and setVisible read. The chart is updated only
     * when no fetch is running and the card already has values; tracking and StatsCardChangedEvent
     * are sent only while visible.
     */
    override fun onPageSelected(position: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "onPageSelected position:$position")
        adapter?.let {
            currentCardPosition = position
            val stat = it.stats[currentCardPosition]
            if (!isLoading && stat.values != null) {
                updateChart(stat)
            }
            if (visible) {
                trackEvent(ReportingKpiSelected(stat.statType.indicator.trackingValue))
                sendEvent(StatsCardChangedEvent(it.stats[currentCardPosition].statType))
            }
        }
    }

    /**
     * Draws from scratch: title, axis labels, line and tooltip, and only when the Stat has values.
     * Points are limited to the number of X labels, so 8 values against 7 labels give 7 points,
     * while 5 values give 5.
     */
    private fun loadChart(stat: Stat) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadChart")
        binding.statsChartTitle.apply {
            text = this@StatsFragment.context?.getString(stat.granularity.title)
        }
        binding.statsChart.apply {
            setYAxisMaxValue(stat.statType.indicator.maxValue)
            stat.values?.let { statValues ->
                setXAxisLabels(stat.granularity.getLabels().toList())
                setYAxisLabels(statValues.toList())
                val points = statValues.indices.filter { it < stat.granularity.getLabels().size }.map { Point(stat.granularity.getLabels()[it], statValues[it]) }
                setLine(Line(points))
                context?.let {
                    setTooltip(Tooltip(it, stat))
                }
                show()
            }
        }
    }

    /**
     * Unlike loadChart, it keeps the X labels and the title and passes the new line to update.
     */
    private fun updateChart(stat: Stat) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateChart")
        binding.statsChart.apply {
            setYAxisMaxValue(stat.statType.indicator.maxValue)
            stat.values?.let { statValues ->
                setYAxisLabels(statValues.toList())
                context?.let {
                    setTooltip(Tooltip(it, stat))
                }
                val points = statValues.indices.filter { it < stat.granularity.getLabels().size }.map { Point(stat.granularity.getLabels()[it], statValues[it]) }
                update(Line(points))
            }
        }
    }

    /**
     * Only marks the data stale; the StatsService cache is left alone.
     */
    private fun clearCache() {
        Logger.log(Logger.Level.DEBUG, TAG, "clearCache")
        loaded = false
    }

    /**
     * Clears the service cache so the refetch does not reuse stored results; setStatsScreenState
     * then plays the end sound and stops the refresh indicator.
     */
    private fun pullRefresh() {
        Logger.log(Logger.Level.DEBUG, TAG, "pullRefresh")
        trackEvent(RefreshedMyStats())
        activity?.let {
            SoundPoolPlayer.play(it, R.raw.refresh_start)
        }
        this.statsService.clearCache()
        retrieveStatsValues()
    }

    /**
     * Ignored for a null type or when there is no view. It refetches only when clearCache is set
     * and no fetch is running, then moves the pager to the type's index, or to 0 if the type is
     * not among the cards.
     */
    fun selectStatType(statType: StatType?, clearCache: Boolean) {
        if (statType != null && view != null) {
            statTypeToSelect = statType
            if (!isLoading && clearCache) {
                statsService.clearCache()
                retrieveStatsValues()
            }
            statTypes?.let {
                var defaultItemPosition = 0
                for ((i, stat) in it.withIndex()) {
                    if (stat == statTypeToSelect) {
                        defaultItemPosition = i
                    }
                }
                binding.statsCardPagerContainer.viewPager.apply {
                    currentItem = defaultItemPosition
                }
            }
        }
    }

    /**
     * Stops the bus subscriptions and releases the service before the binding is torn down.
     */
    override fun onDestroyView() {
        compositeDisposable.clear()
        statsService.release()
        super.onDestroyView()
    }
}
