/*
 * Checks that the custom form fields keep their text, date and enabled flag through an
 * activity-style save and restore of view state. It also checks that the upload field shows its
 * upload button only in some states. Each field is saved from one instance and restored into a
 * fresh one, so a restored value can only come from the saved state.
 */
package com.quavitro.messenger.core.components.form

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputEditText
import com.quavitro.messenger.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FormFieldsTest {

    /**
     * Material text fields need a Material Components theme when inflated, so the fields are built
     * on this wrapper rather than on the bare application context.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    /** Saves this view's state as an activity does, and restores it into a new view. */
    private fun <T : View> T.restoredInto(view: T): T {
        val container = SparseArray<Parcelable>()
        // View state is saved only for views with an id and restored by matching that id, so both
        // views are given the same one.
        id = 1
        saveHierarchyState(container)
        view.id = 1
        view.restoreHierarchyState(container)
        return view
    }

    @Test
    fun fieldsRestoreTheirValueAndEnabledState() {
        val clickable = ClickableInputLayout(context).apply {
            setText("Paris")
            isEnabled = false
        }
        val restoredClickable = clickable.restoredInto(ClickableInputLayout(context))
        assertEquals("Paris", restoredClickable.getText())
        assertFalse(restoredClickable.isEnabled)

        val date = Calendar.getInstance().apply { set(2024, Calendar.DECEMBER, 30) }.time
        val dateInput = DateInputLayout(context).apply { setDate(date) }
        val restoredDate = dateInput.restoredInto(DateInputLayout(context))
        // The restored date must equal the one set, not just look the same in the field.
        assertEquals(date, restoredDate.getDate())
        // Shown with the calendar year, also in the last days of December.
        assertTrue(restoredDate.findViewById<TextInputEditText>(R.id.date_input).text.toString().endsWith("/2024"))
    }

    @Test
    fun uploadFieldOffersTheUploadButtonOnlyWhenEmptyOrRefused() {
        val upload = UploadInputLayout(context)
        var clicks = 0
        upload.setOnUploadButtonClickListener { clicks++ }
        val button = upload.findViewById<View>(R.id.upload_input_download)
        // The button already answers clicks in the field's initial state, before any setState
        // call.
        button.performClick()
        assertEquals(1, clicks)
        upload.setState(UploadInputLayout.State.SENDING)
        assertEquals(View.GONE, button.visibility)
        upload.setState(UploadInputLayout.State.ERROR)
        assertEquals(View.VISIBLE, button.visibility)
        upload.setState(UploadInputLayout.State.CONFIRMED)
        // Saved while CONFIRMED, so the restored field has to show the confirmed view from saved
        // state alone.
        val restored = upload.restoredInto(UploadInputLayout(context))
        assertEquals(View.VISIBLE, restored.findViewById<View>(R.id.upload_input_confirmed).visibility)
    }
}
