/*
 * Carries a clicked badge and the layout it was clicked in.
 */
package com.quavitro.messenger.account.badges.ui.events

import com.quavitro.messenger.core.profile.services.models.Badge

class ClickOnBadgeEvent(val badge: Badge, val from: From)
