/*
 * Checks Event's consume-once rule. getContentIfNotHandled hands out the content on the first call
 * and null afterwards, while peekContent still returns it. EventObserver forwards to its handler
 * only content not yet handled.
 */
package com.quavitro.messenger.core.common.ui.viewmodels

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EventObserverTest {

    @Test
    fun anEventIsHandledOnceButCanStillBePeeked() {
        val event = Event("signed up")

        assertEquals("signed up", event.getContentIfNotHandled())
        assertNull(event.getContentIfNotHandled())
        assertEquals("signed up", event.peekContent())
    }

    @Test
    fun theObserverPassesOnOnlyUnhandledContent() {
        val received = mutableListOf<String>()
        val observer = EventObserver<String> { received += it }
        val event = Event("error")

        observer.onChanged(event)
        // A second delivery of the same event (an observer re-subscribing after a rotation) is dropped.
        observer.onChanged(event)
        // A null event is ignored rather than passed to the handler.
        observer.onChanged(null)

        assertEquals(listOf("error"), received)
    }
}
