/*
 * Event carrying file content as a string, plus a helper that builds the file extension element
 * for a file's name, MIME type and URL.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite.events

import com.quavitro.messenger.conversation.services.conversation.managers.events.XMPPEvent
import org.jivesoftware.smack.packet.StandardExtensionElement

class FileSentEvent(val content: String) : XMPPEvent() {
    companion object {
        const val NAME = "http://quavitro.com/protocol/events#file_sent"

        private const val FILE_ELEMENT_NAMESPACE = "http://quavitro.com/protocol/file"

        /**
         * Builds a file element in FILE_ELEMENT_NAMESPACE with children filename, mime-type and
         * url, in that order, each holding the given text unchanged; no argument is checked here.
         */
        fun buildFileExtensionElement(fileName: String, mimeType: String, url: String): StandardExtensionElement {
            return StandardExtensionElement.builder("file", FILE_ELEMENT_NAMESPACE)
                    .addElement("filename", fileName)
                    .addElement("mime-type", mimeType)
                    .addElement("url", url)
                    .build()
        }
    }
}
