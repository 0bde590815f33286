package com.quavitro.messenger.login.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quavitro.messenger.login.R

/**
 * The walkthrough pages, in the order they are shown. An enum is Serializable, so the list can be
 * kept in the SavedStateHandle.
 */
enum class WalkThroughItem(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int
) {
    WALK_THROUGH_PAGE_1(R.drawable.walkthrough_page_1, R.string.walkthrough_page_1_title, R.string.walkthrough_page_1_description),
    WALK_THROUGH_PAGE_2(R.drawable.walkthrough_page_2, R.string.walkthrough_page_2_title, R.string.walkthrough_page_2_description),
    WALK_THROUGH_PAGE_3(R.drawable.walkthrough_page_3, R.string.walkthrough_page_3_title, R.string.walkthrough_page_3_description)
}
