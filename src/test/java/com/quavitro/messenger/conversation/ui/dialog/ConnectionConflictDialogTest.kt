/*
 * Checks that ConnectionConflictDialog closes on either button and reports which one was pressed
 * through the event bus. One subscription per event type writes into a shared list, so the list
 * keeps the order of arrival. The positive button is pressed on a first dialog, then the negative
 * one on a fresh dialog. The test expects a confirmed event followed by a canceled event.
 */
package com.quavitro.messenger.conversation.ui.dialog

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.messenger.conversation.ui.dialog.events.ConnectionConflictDialogCanceledEvent
import com.quavitro.messenger.conversation.ui.dialog.events.ConnectionConflictDialogConfirmedEvent
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionConflictDialogTest {

    @Test
    fun theExpertTakesTheConnectionBackOrLogsOut() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set before setup runs onCreate, so the activity and its dialogs get an
            // AppCompat theme.
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val events = mutableListOf<Any>()
        // Both subscriptions exist before any click and write into one list, which records the
        // order of the two events.
        val confirmed = ConnectionConflictDialogConfirmedEvent::class.java.observeEvent { events += it }
        val canceled = ConnectionConflictDialogCanceledEvent::class.java.observeEvent { events += it }

        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).forEach { button ->
            val dialog = ConnectionConflictDialog()
            dialog.show(activity.supportFragmentManager, ConnectionConflictDialog.TAG)
            // Running the main looper commits the fragment transaction so the dialog is actually
            // showing.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(dialog.isShowing)
            (dialog.dialog as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        }
        // Events arrive asynchronously, so the test waits for both before disposing the
        // subscriptions.
        waitUntil { events.size == 2 }
        confirmed.dispose()
        canceled.dispose()
        // The positive button gives the confirmed event and the negative one gives the canceled
        // event, in click order.
        assertEquals(listOf(ConnectionConflictDialogConfirmedEvent::class.java, ConnectionConflictDialogCanceledEvent::class.java), events.map { it.javaClass })
    }
}
