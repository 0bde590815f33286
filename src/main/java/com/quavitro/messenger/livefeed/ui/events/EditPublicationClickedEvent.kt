/*
 * Wraps one Publication object for passing along; it adds no behavior.
 */
package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.Publication

internal class EditPublicationClickedEvent(val publication: Publication)
