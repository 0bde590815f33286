/*
 * Wraps one Follower value for passing along; it has no behavior.
 */
package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.Follower

internal class ClickOnMentionEvent(val mention: Follower)
