package com.quavitro.messenger.livefeed.services.events

/**
 * Fired when a RichContent has been deleted
 * @param position Index of deleted richcontent in RichContentList
 */
class RichContentDeletedEvent(val position: Int)
