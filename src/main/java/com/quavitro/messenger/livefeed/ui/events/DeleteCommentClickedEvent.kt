/*
 * Holds one comment id string; the class adds no behavior.
 */
package com.quavitro.messenger.livefeed.ui.events

internal class DeleteCommentClickedEvent(val commentId: String)
