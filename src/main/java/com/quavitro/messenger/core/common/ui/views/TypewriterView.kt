/*
 * Animates text into and out of the view one character at a time, playing each requested step in
 * the order it was requested. type, delete and run each wrap their work in a Repeater subclass,
 * add it to runnableQueue and call runNext if nothing is playing. Each Repeater re-posts itself on
 * the main-thread Handler after its delay until its work is used up, then calls runNextRunnable,
 * which polls the next step. cancelAnimations empties the queue and flags the step that is playing
 * so its next posted callback stops.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import androidx.emoji.widget.EmojiTextView
import java.util.LinkedList

class TypewriterView : EmojiTextView {
    /**
     * These are the per-character delays used by the one-argument type and delete.
     */
    private val TYPE_SPEED = 80L // ms
    private val DELETE_SPEED = 50L // ms

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setBackgroundColor(Color.TRANSPARENT)
        setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
    }

    private val runnableQueue = LinkedList<Repeater>()
    /**
     * This stays true from the first runNext until the queue is found empty, so calls made during
     * playback only enqueue.
     */
    private var isRunning: Boolean = false

    private val runNextRunnable: Runnable = Runnable { runNext() }
    private var currentRepeater: Repeater? = null

    fun type(text: CharSequence) : TypewriterView{
        return type(text, TYPE_SPEED)
    }

    fun type(text: CharSequence, delay:Long): TypewriterView {
        // When idle, the first step runs synchronously inside this call, so the first character
        // appears at once and later ones follow delay ms apart.
        runnableQueue.add(TextAdder(text, delay, runNextRunnable))
        if (!isRunning) {
            runNext()
        }
        return this
    }

    fun delete(text: CharSequence) : TypewriterView{
        return delete(text, DELETE_SPEED)
    }

    fun delete(text: CharSequence, delay:Long): TypewriterView {
        runnableQueue.add(TextRemover(text, delay, runNextRunnable))
        if (!isRunning) {
            runNext()
        }
        return this
    }

    /**
     * This is entered either directly from type, delete or run, or through runNextRunnable when a
     * step calls done().
     */
    private fun runNext() {
        isRunning = true
        val poll = runnableQueue.poll()
        if (poll == null) {
            isRunning = false
            return
        }
        currentRepeater = poll
        poll.run()
    }

    fun run(runnable: Runnable): TypewriterView {
        runnableQueue.add(TypeRunnable(runnable, runNextRunnable))
        if (!isRunning) {
            runNext()
        }
        return this
    }

    fun cancelAnimations() {
        runnableQueue.clear()
        // The flag makes the already-posted callback return without calling done(), so runNext is
        // not reached and the next call to type, delete or run starts afresh.
        if (currentRepeater != null) {
            currentRepeater?.cancel()
            isRunning = false
        }
    }

    abstract class Repeater(private val doneRunnable: Runnable, val delay: Long) : Runnable {
        protected var handler: Handler = Handler(Looper.getMainLooper())
        var cancel: Boolean = false

        fun done() {
            doneRunnable.run()
            cancel = false
        }

        fun delayAndRepeat() {
            handler.postDelayed(this, delay)
        }

        fun cancel() {
            cancel = true
        }
    }

    /**
     * With a delay of 0 and no delayAndRepeat call, the wrapped runnable and the start of the next
     * queued step run within the same call.
     */
    private inner class TypeRunnable(internal var runnable: Runnable, doneRunnable: Runnable) : Repeater(doneRunnable, 0) {

        override fun run() {
            if (cancel) return
            runnable.run()
            done()
        }
    }

    private inner class TextRemover(private var textToRemove: CharSequence, delay: Long, doneRunnable: Runnable) :  Repeater(doneRunnable, delay) {

        override fun run() {
            if (cancel) return
            if (textToRemove.isEmpty()) {
                done()
                return
            }
            // The remover walks textToRemove from its end and trims the view only on a matching
            // character, e.g. view "hello" with delete("lo") gives "hell" and then "hel"; a
            // mismatch still consumes one character and one delay.
            val toCheck = textToRemove.last()
            textToRemove = textToRemove.subSequence(0, textToRemove.length-1)
            if (text.isNotEmpty() && text.last() == toCheck) {
                text = text.subSequence(0, text.length-1)
            }
            delayAndRepeat()
        }
    }

    private inner class TextAdder(private var textToAdd: CharSequence, delay: Long, doneRunnable: Runnable) : Repeater(doneRunnable, delay) {

        override fun run() {
            if (cancel) return
            if (textToAdd.isEmpty()) {
                done()
                return
            }
            // Each step takes the front character, so type("hi") after "a" shows "ah" and then
            // "ahi".
            val toAdd = textToAdd.first()
            textToAdd = textToAdd.subSequence(1, textToAdd.length)
            text = "$text$toAdd"
            delayAndRepeat()
        }
    }
}
