/*
 * Drives AddEditCannedAnswerActivity under Robolectric, with the seeded categories and answers
 * passed in its intent. open builds and starts the screen, in create mode or, given an answer, in
 * edit mode. Small extensions find the text field, the category field and the submit button. pick
 * opens the category picker fragment, selects a category through that fragment's own callback, and
 * waits until the field shows it. Tests then submit and read the result intent the activity set,
 * or use the seed to check what the backend now stores.
 */
package com.quavitro.messenger.canned_answers.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.CannedAnswersSeed
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.startCannedAnswers
import com.quavitro.messenger.canned_answers.texts
import com.quavitro.messenger.canned_answers.ui.fragments.CannedCategoryListFragment
import com.quavitro.messenger.core.components.form.ClickableInputLayout
import com.quavitro.messenger.core.components.form.TextInputLayout
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.quavitro.messenger.core.R as CoreR

/** Adding and editing a canned answer, with its category picker, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddEditCannedAnswerActivityTest {

    /**
     * Gives each test its own backend, which startCannedAnswers and the seed both talk to.
     */
    @get:Rule
    val backend = BackendRule()

    private lateinit var operatorId: String
    private lateinit var seed: CannedAnswersSeed

    @Before
    fun setUp() {
        // Runs before the seed is built, since seeding needs the signed-in session and the
        // operator id.
        operatorId = startCannedAnswers()
        seed = CannedAnswersSeed(operatorId)
    }

    /** The screen as the canned answers list opens it. */
    private fun open(toEdit: CannedAnswer? = null): AddEditCannedAnswerActivity {
        // The categories go in as Billing then Shipping. A null CANNED_ANSWER_TO_EDIT opens the
        // screen to create a new answer.
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddEditCannedAnswerActivity::class.java)
            .putParcelableArrayListExtra(AddEditCannedAnswerActivity.CANNED_ANSWERS_EXTRA, arrayListOf(seed.parcel, seed.refund, seed.invoice))
            .putParcelableArrayListExtra(AddEditCannedAnswerActivity.CATEGORIES_EXTRA, arrayListOf(seed.billing, seed.shipping))
            .putExtra(AddEditCannedAnswerActivity.CANNED_ANSWER_TO_EDIT, toEdit)
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked.
        return Robolectric.buildActivity(AddEditCannedAnswerActivity::class.java, intent).setup().get()
    }

    private fun AddEditCannedAnswerActivity.text() = findViewById<TextInputLayout>(R.id.add_edit_canned_answer_fragment_text_input)
    /**
     * Typed nullable so the waits can test it with ?. while the field may not yet be in the view
     * tree.
     */
    private fun AddEditCannedAnswerActivity.category() = findViewById<ClickableInputLayout?>(R.id.add_edit_canned_answer_fragment_category)
    private fun AddEditCannedAnswerActivity.submit() = findViewById<Button>(CoreR.id.submit_button)

    private fun AddEditCannedAnswerActivity.pick(category: CannedCategory) {
        // Clicking the category field brings CannedCategoryListFragment on screen.
        category()!!.performClick()
        // Waits until the fragment is added before looking it up, because first() throws when
        // nothing matches.
        waitUntil { supportFragmentManager.fragments.any { it is CannedCategoryListFragment } }
        (supportFragmentManager.fragments.first { it is CannedCategoryListFragment } as CannedCategoryListFragment).cannedCategoryClicked(category)
        // The field showing the category's name is the sign that the pick went back to the form.
        waitUntil { category()?.getText() == category.name }
    }

    /**
     * The Intent the activity passed to setResult, read through Robolectric's shadow.
     */
    private fun AddEditCannedAnswerActivity.result() = shadowOf(this).resultIntent

    @Test
    fun createsACategoryInThePickerAndSavesANewAnswerInIt() {
        val activity = open()
        activity.text().text = "We ship on Mondays"
        // Opens the picker; its floating action button then opens the dialog that creates a
        // category.
        activity.category()!!.performClick()
        waitUntil { activity.findViewById<View?>(R.id.canned_category_list_fragment_floating_action_button) != null }
        activity.findViewById<View>(R.id.canned_category_list_fragment_floating_action_button).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.add_edit_canned_category_alert_dialog_text_input).setText("Returns")
        // Confirming creates Returns in the backend, and, as the wait shows, selects it in the
        // form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.category()?.getText() == "Returns" }

        activity.submit().performClick()
        // Submitting saves and finishes the activity; isFinishing turns true once finish() has
        // been called.
        waitUntil { activity.isFinishing }
        val saved = activity.result().getParcelableExtra<CannedAnswer>(AddEditCannedAnswerActivity.ADDED_OR_EDITED_CANNED_ANSWER_RESULT_EXTRA)!!
        // Categories made in the picker come back in a list of their own, separate from the saved
        // answer.
        val added = activity.result().getParcelableArrayListExtra<CannedCategory>(AddEditCannedAnswerActivity.ADDED_CANNED_CATEGORIES_RESULT_EXTRA)!!
        assertEquals(listOf("Returns"), added.map { it.name })
        // The saved answer points to the new category by its backend id.
        assertEquals(added.single().id, saved.categoryId)
        // Checked against the backend, not only against the result intent.
        assertTrue(seed.storedAnswers(operatorId).any { it.id == saved.id && it.message == "We ship on Mondays" })
    }

    @Test
    fun editsAnAnswerAndMovesItToAnotherCategory() {
        val activity = open(toEdit = seed.refund)
        // Edit mode pre-fills both fields. Billing is the name of the category whose id the refund
        // answer holds.
        assertEquals("Refunds take five days", activity.text().text)
        assertEquals("Billing", activity.category()!!.getText())
        activity.text().text = "Refunds take three days"
        // Moves the answer from Billing to Shipping.
        activity.pick(seed.shipping)

        activity.submit().performClick()
        waitUntil { activity.isFinishing }
        // single throws if the id matches no stored answer or more than one, so an edit that made
        // a copy fails here.
        val stored = seed.storedAnswers(operatorId).single { it.id == seed.refund.id }
        assertEquals("Refunds take three days", stored.message)
        assertEquals(seed.shipping.id, stored.categoryId)
    }

    @Test
    fun anAnswerNeedsACategoryAndCannotRepeatOneOfTheSameCategory() {
        val activity = open()
        // These are the same words as the seeded Shipping answer, but with a leading space and
        // different letter case.
        activity.text().text = " your parcel LEFT today"
        // Submit stays off while no category is picked.
        assertFalse(activity.submit().isEnabled)
        activity.pick(seed.shipping)
        // Submit is still off once Shipping is picked, because the text counts as a repeat of a
        // Shipping answer despite its case and its space.
        assertFalse(activity.submit().isEnabled)
        // The error string must appear somewhere among the window's TextViews.
        assertTrue(activity.getString(R.string.canned_answers_canned_answer_already_exists_error_message) in activity.window.decorView.texts())
        // A text with different wording turns submit on.
        activity.text().text = "Your parcel leaves tomorrow"
        assertTrue(activity.submit().isEnabled)
    }

    @Test
    fun aMessageSavedFromAChatStillShowsItsFormWhenTheCategoriesCannotLoad() {
        // The backend is stopped before the screen opens, so loading the categories fails.
        backend.backend.stop()
        // Only a message to pre-fill is passed, with no answers or categories.
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddEditCannedAnswerActivity::class.java)
            .putExtra(AddEditCannedAnswerActivity.CANNED_ANSWER_MESSAGE_TO_PRE_FILL, "See you soon")
        val activity = Robolectric.buildActivity(AddEditCannedAnswerActivity::class.java, intent).setup().get()
        // The loader going away shows that the screen left its loading state even though the
        // request failed.
        waitUntil { activity.findViewById<View>(R.id.add_edit_canned_answer_fragment_loader).visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.add_edit_canned_answer_fragment_loader).visibility)
        // The form keeps the pre-filled text.
        assertEquals("See you soon", activity.text().text)
    }
}
