/*
 * Empty bus event that LivefeedFragment sends before a manual reload.
 */
package com.quavitro.messenger.livefeed.ui.events

class RefreshPublicationsEvent
