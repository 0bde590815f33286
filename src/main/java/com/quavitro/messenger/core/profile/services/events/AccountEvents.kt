package com.quavitro.messenger.core.profile.services.events

/**
 * Events about the signed-in user's account.
 */
class AccountEvents {
    // The account was fetched and stored in Profile.
    class RetrieveSucceed

    class RetrieveFailed(val error: Throwable)

    // The user edited the account.
    class Changed
}
