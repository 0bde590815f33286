/*
 * Checks the two update dialogs with a BackendRule and with core services and tracking set up
 * before each test. An unsupported version makes a newly launched screen show the required-update
 * dialog. A raised update flag makes it show the optional one, whose negative button clears the
 * flag. Each test sets the service state first, then launches a screen and reads the latest alert
 * dialog.
 */
package com.quavitro.messenger.core.components.update.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.common.ui.activities.MediaActivity
import com.quavitro.messenger.core.components.update.services.UpdateService
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class UpdateDialogsTest {

    @get:Rule
    val backend = BackendRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        initCoreServices(context)
        initTrackingLibrary(context, JSONObject())
    }

    /**
     * Launches the media viewer with no extras, runs queued main-thread work and returns the most
     * recent alert dialog shown, or null when none was.
     */
    private fun resumeAScreen(): AlertDialog? {
        ActivityScenario.launch<MediaActivity>(Intent(context, MediaActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun anUnsupportedVersionShowsTheRequiredUpdateDialog() {
        // The stand-in's minimum is 2.0.0.
        UpdateService().checkSupportedVersion("1.10.0")
        // The version check finishes asynchronously, so the test waits for the supported flag to
        // drop.
        waitUntil { !UpdateService.versionStillSupported() }
        assertFalse(UpdateService.versionStillSupported())

        val dialog = resumeAScreen()!!
        assertEquals(context.getString(R.string.update_needed_popup_title), shadowOf(dialog).title)
    }

    @Test
    fun theOptionalDialogShowsOnceACheckRaisedTheFlagAndLaterClearsIt() {
        // Ten checks only count; the stand-in store reports no newer version, so no flag is raised.
        repeat(11) { UpdateService.checkForUpdate(context) }
        assertFalse(UpdateService.newVersionAvailable())
        // The default is -1, so reading 0 means a 0 was stored, not that the key is missing.
        assertEquals(0, getPreference<Int>("UpdateService_UPDATE_AVAILABLE_COUNT", -1))

        // The flag is set by hand, since no check in this test raises it.
        setPreference(UpdateService.PREF_UPDATE_AVAILABLE, true)
        val dialog = resumeAScreen()!!
        assertEquals(context.getString(R.string.update_popup_title), shadowOf(dialog).title)
        // Dismissing with the negative button clears the flag but leaves the version counted as
        // supported.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UpdateService.newVersionAvailable())
        assertTrue(UpdateService.versionStillSupported())
    }
}
