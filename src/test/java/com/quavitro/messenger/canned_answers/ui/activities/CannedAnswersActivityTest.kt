/*
 * Checks CannedAnswersActivity, the management screen, against the seeded backend. setUp signs in,
 * seeds two categories with three answers, starts the activity and waits for its list to fill.
 * rows forces a layout of the RecyclerView and returns its non-empty texts in order, each category
 * header followed by its answers. fragment reaches the screen's CannedAnswersFragment so tests can
 * call its click handlers, and confirm accepts the latest alert dialog. Each test checks both the
 * rows shown and, through the seed, what the backend kept.
 */
package com.quavitro.messenger.canned_answers.ui.activities

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.canned_answers.CannedAnswersSeed
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.startCannedAnswers
import com.quavitro.messenger.canned_answers.texts
import com.quavitro.messenger.canned_answers.ui.fragments.CannedAnswersFragment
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

/** The canned answers management screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CannedAnswersActivityTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var operatorId: String
    private lateinit var seed: CannedAnswersSeed
    /**
     * Built in setUp after seeding, so the screen loads the seeded data.
     */
    private lateinit var activity: CannedAnswersActivity

    @Before
    fun setUp() {
        operatorId = startCannedAnswers()
        seed = CannedAnswersSeed(operatorId)
        activity = Robolectric.buildActivity(CannedAnswersActivity::class.java).setup().get()
        // Waits for the first load so no test reads an empty list.
        waitUntil { rows().isNotEmpty() }
    }

    /**
     * Assumes the list fragment is the first one added; the cast throws if it is not.
     */
    private val fragment get() = activity.supportFragmentManager.fragments.first() as CannedAnswersFragment

    private fun rows(): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.canned_answers_fragment_recycler)
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // here. A height of 4000 pixels is enough for the five seeded rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        // Empty texts are dropped so only headers and row content remain.
        return recycler.texts().filter { it.isNotEmpty() }
    }

    /**
     * With a text, it fills the category name field first. Without one, it only accepts, as for
     * delete confirmations.
     */
    private fun confirm(text: String? = null) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        text?.let { dialog.findViewById<EditText>(R.id.add_edit_canned_category_alert_dialog_text_input).setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun listsTheAnswersUnderTheirCategoriesUnderTheScreensTitle() {
        // Billing comes before Shipping even though Shipping was created first, and each header is
        // followed by its own answers.
        assertEquals(listOf("Billing", "Refunds take five days", "Your invoice is sent by mail", "Shipping", "Your parcel left today"), rows())
        // The action bar title is the management string.
        assertEquals(activity.getString(R.string.account_tab_canned_answers_management), activity.supportActionBar!!.title)
    }

    @Test
    fun searchShowsTheMatchingAnswersUnderTheirCategory() {
        // The query "your" matches both answers that start with "Your" but not "Refunds take five
        // days", so the match ignores case. Billing stays as the header of its remaining answer.
        activity.onQueryTextChange("your")
        assertEquals(listOf("Billing", "Your invoice is sent by mail", "Shipping", "Your parcel left today"), rows())
        activity.onQueryTextChange("")
        // An empty query brings back all five rows: two headers and three answers.
        assertEquals(5, rows().size)
    }

    @Test
    fun deletesAnAnswerOnceConfirmedAndReportsTheChange() {
        // Calls the fragment's handler directly; confirm then accepts the dialog it raised.
        fragment.deleteCannedAnswerClicked(seed.refund)
        confirm()
        waitUntil { "Refunds take five days" !in rows() }
        // Sorted so the backend's order does not matter.
        assertEquals(listOf("Your invoice is sent by mail", "Your parcel left today"), seed.storedAnswers(operatorId).map { it.message }.sorted())
        // Leaving the screen sets a result flag saying the answers changed. The false default
        // makes a missing flag fail the test.
        activity.onBackPressed()
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(CannedAnswersActivity.CANNED_ANSWERS_UPDATED_EXTRA, false))
    }

    @Test
    fun aFailedDeleteKeepsTheAnswerAndOffersARetry() {
        // Deleting the answer in the backend first makes the screen's own delete fail.
        seed.delete(seed.parcel)
        fragment.deleteCannedAnswerClicked(seed.parcel)
        confirm()
        // The failure appears as a Retry text somewhere in the window, while the row stays.
        waitUntil { "Retry" in activity.window.decorView.texts() }
        assertTrue("Your parcel left today" in rows())
    }

    @Test
    fun renamesACategoryUnlessAnotherOneHasTheName() {
        fragment.editCannedCategoryClicked(seed.billing)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // " shipping " differs from Shipping only in case and spaces, and is still refused.
        dialog.findViewById<EditText>(R.id.add_edit_canned_category_alert_dialog_text_input).setText(" shipping ")
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        assertTrue(activity.getString(R.string.canned_answers_category_already_exists_error_message) in dialog.window!!.decorView.texts())
        // A free name is accepted; confirm replaces the text in the same dialog and confirms it.
        confirm("Invoices")
        waitUntil { "Invoices" in rows() }
        // The renamed category keeps its answers and its place.
        assertEquals(listOf("Invoices", "Refunds take five days", "Your invoice is sent by mail", "Shipping", "Your parcel left today"), rows())
    }

    @Test
    fun deletesACategoryWithItsAnswers() {
        // Deleting a category also removes its answers from the backend, leaving only the Shipping
        // answer.
        fragment.deleteCannedCategoryClicked(seed.billing)
        confirm()
        waitUntil { "Billing" !in rows() }
        assertEquals(listOf("Shipping", "Your parcel left today"), rows())
        assertEquals(listOf("Your parcel left today"), seed.storedAnswers(operatorId).map { it.message })
    }
}
