package org.jivesoftware.smack

import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration

/** The app's XMPP connection over TCP, made by ConnectionManager. */
class CustomConnection(config: XMPPTCPConnectionConfiguration) : XMPPTCPConnection(config)
