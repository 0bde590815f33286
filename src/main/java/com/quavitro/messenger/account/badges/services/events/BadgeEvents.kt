package com.quavitro.messenger.account.badges.services.events

import com.quavitro.messenger.core.profile.services.models.Badge

/**
 * Events about the user's badges.
 */
class BadgeEvents {
    // A badge was tapped: BadgesService opens its detail screen.
    class ShowDetail(val badge: Badge)

    // The badges were fetched and stored in Profile.
    class RetrieveSucceed

    class RetrieveFailed
}
