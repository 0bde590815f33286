/*
 * Checks that an event-bus observer registered for a class gets only events of exactly that class.
 * Those events arrive on the main thread, and none arrive after its disposable is disposed.
 */
package com.quavitro.messenger.core.event.bus

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusTest {

    open class Parent(val name: String)
    class Child(name: String) : Parent(name)

    @Test
    fun observersGetEventsOfTheirExactClassOnTheMainThread() {
        val received = mutableListOf<String>()
        val threads = mutableSetOf<Thread>()
        val disposable = Parent::class.java.observeEvent {
            received.add(it.name)
            threads.add(Thread.currentThread())
        }
        Thread.sleep(200) // the subscription is made on a new thread

        /**
         * A subclass instance and an unrelated String are sent first, and neither may reach the
         * Parent observer.
         */
        sendEvent(Child("child"))
        sendEvent(Parent("parent"))
        sendEvent("other")
        /**
         * Runs up to 50 rounds of main-looper work, 20 ms apart, until the first event arrives.
         */
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(listOf("parent"), received)
        assertEquals(setOf(Looper.getMainLooper().thread), threads)

        disposable.dispose()
        /**
         * After dispose, a later Parent event must not be delivered.
         */
        sendEvent(Parent("late"))
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("parent"), received)
    }
}
