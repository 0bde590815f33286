/*
 * Parses incoming IQ stanzas into RichContentIQ objects. Parsing is delegated entirely to the
 * RichContentIQ constructor, which reads from the parser at the given depth, and each call is
 * logged at debug level.
 */
package com.quavitro.messenger.conversation.services.richcontent

import com.quavitro.messenger.core.conversation.services.models.RichContentIQ
import com.quavitro.messenger.core.logging.Logger
import org.jivesoftware.smack.provider.IQProvider
import org.xmlpull.v1.XmlPullParser

class RichContentIQProvider : IQProvider<RichContentIQ>()
{
    override fun parse(parser: XmlPullParser, initialDepth: Int): RichContentIQ
    {
        Logger.log(Logger.Level.DEBUG, TAG, "parse")
        return RichContentIQ(parser, initialDepth)
    }

    companion object
    {
        private const val TAG = "RichContentIQProvider"
    }
}
