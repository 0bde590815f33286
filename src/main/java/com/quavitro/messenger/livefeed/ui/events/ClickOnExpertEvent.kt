/*
 * Bus event carrying the VCard of an expert who was tapped.
 */
package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.VCard

class ClickOnExpertEvent(val vCard: VCard)
