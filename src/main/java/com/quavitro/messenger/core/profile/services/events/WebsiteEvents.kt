package com.quavitro.messenger.core.profile.services.events

/**
 * Events about the websites of the signed-in user.
 */
class WebsiteEvents {
    // The websites were fetched.
    class Succeed

    class Failed

    // The website ids differ from the ones held before the fetch.
    class Update
}
