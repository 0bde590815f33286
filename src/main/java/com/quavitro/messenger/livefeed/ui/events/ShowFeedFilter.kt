/*
 * Carries no data; the instance's type alone conveys the message.
 */
package com.quavitro.messenger.livefeed.ui.events

internal class ShowFeedFilter
