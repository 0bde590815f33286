/*
 * Models an XMPP IQ whose child is a query element in the jabber:iq:oob namespace, holding a url
 * and a desc. It can be created empty, created from values as a set-type IQ with sender and
 * recipient addresses, or filled by pulling its url and desc children from an XmlPullParser.
 * getIQChildElementBuilder writes both fields back out as child elements. Because url and desc are
 * lateinit, they must be assigned before the IQ is serialized, or reading them throws.
 */
package com.quavitro.messenger.core.conversation.services.models

import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.packet.IQ
import org.jxmpp.jid.impl.JidCreate
import org.xmlpull.v1.XmlPullParser

class RichContentIQ : IQ {

    var operatorSendJid: String = ""
    var operatorReceiver: String = ""
    lateinit var url: String
    lateinit var desc: String

    constructor() : super(ELEMENT, NAMESPACE)

    constructor(url: String, desc: String, from: String, to: String) : super(ELEMENT, NAMESPACE) {
        this.url = url
        this.desc = desc


        // JidCreate.from parses the raw strings into JIDs and throws if a string is not a valid
        // address.
        this.from = JidCreate.from(from)
        this.to = JidCreate.from(to)
        type = Type.set
    }

    // Reads the url and desc child elements until the parser is back at the initial depth
    constructor(parser: XmlPullParser, initialDepth: Int) : super(ELEMENT, NAMESPACE) {
        // Holds the latest TEXT event and is reset at each start tag.
        var text = ""
        while (true) {
            when (parser.next()) {
                // Clearing on each start tag means an empty element such as <desc/> yields ""
                // rather than text left over from the previous element.
                XmlPullParser.START_TAG -> text = ""
                XmlPullParser.TEXT -> text = parser.text
                XmlPullParser.END_TAG -> when (parser.name) {
                    URL -> url = text
                    DESC -> desc = text
                }
            }
            // The depth returns to initialDepth when the closing query tag is consumed, so the
            // parser stops there and goes no further into the stanza.
            if (parser.depth == initialDepth) {
                break
            }
        }

    }

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        Logger.log(Logger.Level.DEBUG, TAG, "getIQChildElementBuilder")
        // This closes the opening query tag so that url and desc are written as its children.
        xml.rightAngleBracket()
        xml.element(URL, url)
        xml.element(DESC, desc)
        return xml
    }

    companion object {
        private const val TAG = "RichContentIQ"
        const val NAMESPACE = "jabber:iq:oob"
        const val ELEMENT = "query"
        const val URL = "url"
        const val DESC = "desc"
    }
}
