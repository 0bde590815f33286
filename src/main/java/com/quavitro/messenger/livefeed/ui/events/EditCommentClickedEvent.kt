/*
 * Wraps one Comment object for passing along; it has no behavior.
 */
package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.Comment

internal class EditCommentClickedEvent(val comment: Comment)
