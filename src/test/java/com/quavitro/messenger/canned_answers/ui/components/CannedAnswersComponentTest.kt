/*
 * Covers two sides of predicted canned answers. CannedAnswersService, built with callbacks,
 * reports a conversation's predictions, and CannedAnswersComponent shows the matching predictions
 * as the operator types. setUp seeds the usual data plus one answer holding a placeholder, and
 * registers a callback that copies each reported list into predicted. predict clears that list,
 * asks for one conversation's predictions and waits for them. type feeds text to the component,
 * lets the main looper run, and returns the rows shown, or none when the strip is hidden.
 */
package com.quavitro.messenger.canned_answers.ui.components

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.CannedAnswersSeed
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerCreatePayload
import com.quavitro.messenger.canned_answers.startCannedAnswers
import com.quavitro.messenger.canned_answers.texts
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The predicted canned answers of a conversation, and the strip that offers them while typing. */
@RunWith(RobolectricTestRunner::class)
class CannedAnswersComponentTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var operatorId: String
    /**
     * Holds only the latest reported list, because each callback clears it before copying.
     */
    private val predicted = mutableListOf<CannedAnswer>()
    private lateinit var service: CannedAnswersService

    @Before
    fun setUp() {
        operatorId = startCannedAnswers()
        // This instance reports predictions through the callback; the seeding below uses separate
        // instances without callbacks.
        service = CannedAnswersService(object : CannedAnswersService.CannedAnswersCallbacks {
            override fun cannedAnswersReceived(conversationId: String, cannedAnswers: ArrayList<CannedAnswer>) {
                predicted.clear()
                predicted += cannedAnswers
            }
        })
        val seed = CannedAnswersSeed(operatorId)
        // {OP_pseudo} comes back filled with the operator's pseudo, as the first test shows.
        runBlocking { CannedAnswersService().addCannedAnswer(CannedAnswerCreatePayload("Hello, I am {OP_pseudo}", seed.shipping.id, operatorId)) }
    }

    private fun predict(): List<String> {
        // Cleared first so the wait below cannot pass on an earlier report.
        predicted.clear()
        // The reply arrives through cannedAnswersReceived, not as a return value.
        service.getCannedAnswers(operatorId, "12", "conversation-1")
        // An empty prediction would not end this wait.
        waitUntil { predicted.isNotEmpty() }
        return predicted.map { it.message }
    }

    private fun CannedAnswersComponent.type(text: String): List<View> {
        postUpdate(text)
        // Advances the main looper clock by 200 ms, which runs what postUpdate posted, including
        // delayed work within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val container = findViewById<LinearLayout>(R.id.canned_answers_component_container)
        // The strip counts as shown when the scroll view's parent is visible. When it is hidden,
        // no rows are returned even if the container still has children.
        val shown = (findViewById<View>(R.id.canned_answers_component_scroll_view).parent as View).visibility == View.VISIBLE
        return if (shown) (0 until container.childCount).map { container.getChildAt(it) } else emptyList()
    }

    @Test
    fun predictsTheOperatorsAnswersWithThePlaceholdersFilledIn() {
        // Four answers are expected: the three seeded ones and the placeholder one, with its
        // placeholder filled.
        assertEquals(
            listOf("Hello, I am Emma_d", "Refunds take five days", "Your invoice is sent by mail", "Your parcel left today"),
            predict()
        )
    }

    @Test
    fun aPickedAnswerIsReportedAndPredictedFirstAfterwards() {
        predict()
        val component = CannedAnswersComponent(ApplicationProvider.getApplicationContext())
        // A copy is passed because each later predict call clears and refills predicted.
        component.cannedAnswersUpdated(predicted.toList())
        // As the conversation does on a pick: CannedAnswerClicked, then the service posts the example.
        component.cannedAnswerControllerCallback = object : CannedAnswersComponent.CannedAnswerControllerCallback {
            override fun cannedAnswerClicked(cannedAnswer: CannedAnswer) = service.cannedAnswerClicked(cannedAnswer)
        }
        // Only the parcel answer contains "parcel", so single() finds exactly one row to click.
        component.type("parcel").single().performClick()
        // predict runs again on each check of the wait, until the clicked answer leads the
        // prediction.
        waitUntil { predict().first() == "Your parcel left today" }
        assertEquals("Your parcel left today", predict().first())
    }

    @Test
    fun offersFromFourCharactersTheAnswersHoldingEveryTypedWord() {
        predict()
        val component = CannedAnswersComponent(ApplicationProvider.getApplicationContext())
        component.cannedAnswersUpdated(predicted.toList())
        // Three characters show nothing, even though two answers start with them.
        assertEquals(emptyList<View>(), component.type("you"))
        // From four characters, answers containing the word are shown regardless of case, in
        // prediction order.
        assertEquals(listOf("Your invoice is sent by mail", "Your parcel left today"), component.type("your").flatMap { it.texts() })
        // This text has two words, a double space and upper case; only the answer containing both
        // words is left.
        assertEquals(listOf("Your invoice is sent by mail"), component.type("mail  YOUR").flatMap { it.texts() })
    }
}
