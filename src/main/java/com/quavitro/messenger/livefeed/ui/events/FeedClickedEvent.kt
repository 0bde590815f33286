/*
 * Bus event carrying the feed whose card was tapped.
 */
package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.Feed

class FeedClickedEvent(val feed: Feed)
