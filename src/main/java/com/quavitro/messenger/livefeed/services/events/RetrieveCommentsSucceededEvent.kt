package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Comment

/**
 * Published after successfully retrieving comments from a publication
 * @param comments List of comments of the publication
 */
class RetrieveCommentsSucceededEvent(val comments: ArrayList<Comment>)
