package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Follower

/**
 * Published after successfully retrieving followers
 * @param followers List of retrieved followers
 */
class RetrieveFollowersSucceededEvent(val followers: ArrayList<Follower>)
