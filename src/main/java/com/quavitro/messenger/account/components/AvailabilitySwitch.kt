/*
 * Wraps one SwitchCompat in a compound view and shows an availability state on it. The constructor
 * inflates the layout, keeps the inner switch and copies an optional text attribute onto it.
 * Callers then drive it through setState, which sets the checked and enabled flags and, for the
 * two checked states, tints thumb and track from one of two colour sets. Only AVAILABLE and BUSY
 * replace the tint, so the unchecked states keep the last tint applied, whose unchecked entries
 * are the same off colours in both sets.
 */
package com.quavitro.messenger.account.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quavitro.messenger.account.R

class AvailabilitySwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only the first state disables the inner switch. The last two are both shown checked and
     * differ only in colour.
     */
    enum class State {
        UNAVAILABLE_FORCED,
        UNAVAILABLE,
        AVAILABLE,
        BUSY
    }

    private val switchOnDisableColor = ContextCompat.getColor(context, R.color.availability_switch_on_disable)
    private val switchOnColor = ContextCompat.getColor(context, R.color.availability_switch_on)
    private val switchOnTrackColor = ContextCompat.getColor(context, R.color.availability_switch_on_track)
    private val switchOnTrackDisableColor = ContextCompat.getColor(context, R.color.availability_switch_on_track_disable)
    private val switchOffDisableColor = ContextCompat.getColor(context, R.color.availability_switch_off_disable)
    private val switchOffColor = ContextCompat.getColor(context, R.color.availability_switch_off)
    private val switchOffTrackColor = ContextCompat.getColor(context, R.color.availability_switch_off_track)
    private val switchOffTrackDisableColor = ContextCompat.getColor(context, R.color.availability_switch_off_track_disable)
    private val switchBusyDisableColor = ContextCompat.getColor(context, R.color.availability_switch_busy_disable)
    private val switchBusyColor = ContextCompat.getColor(context, R.color.availability_switch_busy)
    private val switchBusyTrackColor = ContextCompat.getColor(context, R.color.availability_switch_busy_track)
    private val switchBusyTrackDisableColor = ContextCompat.getColor(context, R.color.availability_switch_busy_track_disable)

    /**
     * State sets are matched in order and the first match wins, so the two disabled entries must
     * stay ahead of the plain checked and unchecked ones, or a disabled switch would take an
     * enabled colour.
     */
    private val switchColorState = arrayOf(
        // Disabled & unchecked
        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked),
        // Disabled & checked
        intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
        // Unchecked
        intArrayOf(-android.R.attr.state_checked),
        // Checked
        intArrayOf(android.R.attr.state_checked)
    )
    /**
     * Each colour array lines up index for index with switchColorState, so index 1 is the
     * disabled-and-checked colour. The busy arrays differ from these only at indexes 1 and 3, the
     * checked entries.
     */
    private val thumbColors = intArrayOf(switchOffDisableColor, switchOnDisableColor, switchOffColor, switchOnColor)
    private val trackColors = intArrayOf(switchOffTrackDisableColor, switchOnTrackDisableColor, switchOffTrackColor, switchOnTrackColor)
    private val busyThumbColors = intArrayOf(switchOffDisableColor, switchBusyDisableColor, switchOffColor, switchBusyColor)
    private val busyTrackColors = intArrayOf(
        switchOffTrackDisableColor, switchBusyTrackDisableColor, switchOffTrackColor, switchBusyTrackColor
    )

    private val switch: SwitchCompat

    init {
        LayoutInflater.from(context).inflate(R.layout.availability_switch, this, true)

        switch = findViewById(R.id.availability_switch)

        // The text is read from the core module's styleable. With no attributes the switch keeps
        // whatever text the layout gives it.
        attrs?.let {
            val array = context.obtainStyledAttributes(it, com.quavitro.messenger.core.R.styleable.AvailabilitySwitch, 0, 0)
            val text = array.getString(com.quavitro.messenger.core.R.styleable.AvailabilitySwitch_text)
            array.recycle()

            switch.text = text
        }
    }

    fun getSwitch(): SwitchCompat {
        return switch
    }

    private fun SwitchCompat.setColors(thumbColors: IntArray, trackColors: IntArray) {
        DrawableCompat.setTintList(
            DrawableCompat.wrap(switch.thumbDrawable),
            ColorStateList(switchColorState, thumbColors)
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(switch.trackDrawable),
            ColorStateList(switchColorState, trackColors)
        )
    }

    /**
     * The container's enabled flag does not reach child views on its own, so it is forwarded to
     * the inner switch.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switch.isEnabled = enabled
    }

    /**
     * This sets isEnabled on the inner switch directly, so a later setEnabled call on this view
     * overrides it; setEnabled(true) re-enables a UNAVAILABLE_FORCED switch.
     */
    fun setState(state: State) {
        when (state) {
            State.UNAVAILABLE_FORCED -> {
                switch.isChecked = false
                switch.isEnabled = false
            }
            State.UNAVAILABLE -> {
                switch.isChecked = false
                switch.isEnabled = true
            }
            State.AVAILABLE -> {
                switch.setColors(thumbColors, trackColors)
                switch.isChecked = true
                switch.isEnabled = true
            }
            State.BUSY -> {
                switch.setColors(busyThumbColors, busyTrackColors)
                switch.isChecked = true
                switch.isEnabled = true
            }
        }
    }
}
