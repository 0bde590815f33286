/*
 * Holds either a list of feeds or a single publication, with isPublication true whenever
 * publication is set.
 */
package com.quavitro.messenger.livefeed.ui.models

import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Publication

internal data class FeedsOrPublication(
    var feeds: ArrayList<Feed>? = null,
    var publication: Publication? = null
) {
    val isPublication: Boolean
        get() = publication != null
}
