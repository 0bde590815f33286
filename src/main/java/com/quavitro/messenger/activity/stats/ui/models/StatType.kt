/*
 * Maps each stats indicator to the icon and label resources the UI shows for it, and lets these
 * types travel through Bundles as Parcelable. writeToParcel stores the constant's ordinal followed
 * by all its properties, and CREATOR reads them back in the same order onto the constant found by
 * that ordinal. fromStatName goes the other way, from an Indicator to its StatType.
 */
package com.quavitro.messenger.activity.stats.ui.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.stats.services.Indicator

/**
 * Enum which represents [Stat] types.
 * Compared to [Indicator], it has additional properties useful for the UI.
 */
enum class StatType(
    var indicator: Indicator,
    @DrawableRes
    var drawableId: Int,
    @PluralsRes @StringRes
    var cardLabelId: Int,
    var cardLabelIsPlurals: Boolean,
    @PluralsRes @StringRes
    var tooltipLabelId: Int? = 0,
    var tooltipLabelIsPlurals: Boolean = false
) : Parcelable {
    CHAT(
        indicator = Indicator.CHAT,
        drawableId = R.drawable.little_blue_bubble,
        cardLabelId = R.plurals.stats_carousel_chats,
        cardLabelIsPlurals = true,
        tooltipLabelId = R.plurals.stats_chart_chat,
        tooltipLabelIsPlurals = true
    ),
    SATISFACTION(
        indicator = Indicator.SATISFACTION,
        drawableId = R.drawable.little_pink_bubble,
        cardLabelId = R.string.stats_carousel_satisfaction,
        cardLabelIsPlurals = false
    ),
    TRANSACTION(
        indicator = Indicator.TRANSACTION,
        drawableId = R.drawable.little_yellow_bubble,
        cardLabelId = R.plurals.stats_carousel_transaction,
        cardLabelIsPlurals = true,
        tooltipLabelId = R.plurals.stats_chart_transaction,
        tooltipLabelIsPlurals = true
    ),
    INCOME(
        indicator = Indicator.INCOME,
        drawableId = R.drawable.little_green_bubble,
        cardLabelId = R.string.stats_carousel_income,
        cardLabelIsPlurals = false
    );

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Field order here is the wire format: createFromParcel reads ordinal, indicator ordinal,
     * drawable, card label, card plural flag, tooltip label and tooltip plural flag in exactly
     * this sequence, so any change must be made in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
        dest.writeInt(indicator.ordinal)
        dest.writeInt(drawableId)
        dest.writeInt(cardLabelId)
        dest.writeInt(if (cardLabelIsPlurals) 1 else 0)
        // A null tooltip label is written as 0, so it comes back as 0 rather than null;
        // SATISFACTION and INCOME keep the default 0.
        dest.writeInt(tooltipLabelId ?: 0)
        dest.writeInt(if (tooltipLabelIsPlurals) 1 else 0)
    }

    companion object {
        /**
         * Gets the [StatType] from its [Indicator]
         */
        @JvmStatic
        fun fromStatName(indicator: Indicator): StatType? =
            when (indicator) {
                // Each branch compares with the constant's current indicator property; an
                // indicator that none of the four holds gives null.
                CHAT.indicator -> CHAT
                SATISFACTION.indicator -> SATISFACTION
                TRANSACTION.indicator -> TRANSACTION
                INCOME.indicator -> INCOME
                else -> null
            }

        @JvmField
        val CREATOR = object : Parcelable.Creator<StatType> {
            override fun createFromParcel(source: Parcel): StatType {
                // The values read are assigned onto the existing enum constant picked by the first
                // int rather than onto a new object, so the returned value is that same constant.
                return values()[source.readInt()].apply {
                    indicator = Indicator.values()[source.readInt()]
                    drawableId = source.readInt()
                    cardLabelId = source.readInt()
                    cardLabelIsPlurals = source.readInt() == 1
                    tooltipLabelId = source.readInt()
                    tooltipLabelIsPlurals = source.readInt() == 1
                }
            }

            override fun newArray(size: Int): Array<StatType?> {
                return Array(size) { null }
            }
        }
    }
}
