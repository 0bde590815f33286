/*
 * Three event types, each wrapping an XmppPublication.
 */
package com.quavitro.messenger.core.conversation.services.events

import com.quavitro.messenger.core.conversation.services.models.XmppPublication

class PublicationCreated(val xmppPublication: XmppPublication)

class PublicationCommented(val xmppPublication: XmppPublication)

/**
 * Also carries whether the publication is now liked.
 */
class PublicationLiked(val xmppPublication: XmppPublication, val isLiked: Boolean)
