package com.quavitro.messenger.livefeed.ui.controllers

import android.text.Editable
import android.text.TextWatcher
import com.quavitro.messenger.livefeed.services.extensions.displayName
import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * Watches the compose field so that an edit touching a mention removes the whole mention text, not
 * just part of it.
 */
internal class ComposeController(val publication: Publication?, val listener: ComposeListener) : TextWatcher {

    var isMentionClick = false
    private var ignoreTextChange = false
    private var contentBeforeTextChanged = ""
    private var contentToSet: String? = null
    private var selectionIndex: Int = 0

    override fun afterTextChanged(s: Editable?) {
        // setText fires this watcher again; the flag makes those nested callbacks skip mention
        // handling.
        if (!ignoreTextChange && contentToSet != null) {
            ignoreTextChange = true
            listener.setText(contentToSet!!, selectionIndex)
            ignoreTextChange = false
            contentToSet = null
        }
        listener.afterTextChanged(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Snapshot of the text before the edit, used to find the mentions as they were.
        contentBeforeTextChanged = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (publication != null && s != null) {
            // The text just inserted at start. It is empty for a pure deletion.
            val beforeRemovedSequence = s.subSequence(start, start + count).toString()
            val content = StringBuilder(contentBeforeTextChanged)

            // Any change that is not checked clears isMentionClick, so a mention click exempts
            // only one edit.
            if (!ignoreTextChange && content.toString() != s.toString() && !isMentionClick && publication.mentions.isNotEmpty()) {
                val mentionIterator = publication.mentions.iterator()
                // The edited range of the text before the edit, widened to each mention it touches.
                var editStart = start
                var editEnd = start + before

                while (mentionIterator.hasNext()) {
                    val mention = mentionIterator.next()
                    val mentionDisplayName = mention.displayName
                    // A mention without a name cannot be found in the text (an empty name would match forever).
                    if (mentionDisplayName.isEmpty()) continue
                    var mentionIndex = contentBeforeTextChanged.indexOf(mentionDisplayName, startIndex = 0, ignoreCase = false)
                    var match = content.indexOf(mentionDisplayName)
                    while (match >= 0) {
                        if (contentBeforeTextChanged.contains(mentionDisplayName)
                                && ((start in mentionIndex..mentionIndex + mentionDisplayName.length - 1) //internal character deletions
                                        || (start < mentionIndex && start + before > mentionIndex))) { //long deletions spanning across a mention
                            // A keyboard's edit that only shortens the text ("Lee" to "Le") is a deletion.
                            val insertion = count > 0 && !(count < before && contentBeforeTextChanged.startsWith(beforeRemovedSequence, start))

                            // The whole mention goes, or is replaced by the typed text. Deleting
                            // one character inside "Ann Lee" removes all seven.
                            content.replace(match, match + mentionDisplayName.length, if (insertion) beforeRemovedSequence else "")
                            val contentToCheck = content.toString()
                            if (contentToCheck.contains(mentionDisplayName).not()) {
                                // A mention leaves publication.mentions only when no copy of its
                                // name remains.
                                mentionIterator.remove()
                            }
                            // The whole range goes with the mention, so text deleted beside it
                            // stays deleted. The caret goes where the range began, or just after
                            // the inserted text.
                            editStart = minOf(editStart, mentionIndex)
                            editEnd = maxOf(editEnd, mentionIndex + mentionDisplayName.length)
                            selectionIndex = if (insertion) editStart + beforeRemovedSequence.length else editStart
                            contentToSet = contentBeforeTextChanged.replaceRange(editStart, editEnd, if (insertion) beforeRemovedSequence else "")
                        }
                        match = content.indexOf(mentionDisplayName, match + mentionDisplayName.length)  //find next matching mention in the StringBuilder
                        mentionIndex = contentBeforeTextChanged.indexOf(mentionDisplayName, startIndex = mentionIndex + mentionDisplayName.length, ignoreCase = false) //find next matching mention in the EditText
                    }
                }
            } else {
                isMentionClick = false
            }
        }
    }
}
