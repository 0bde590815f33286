/*
 * Shared setup for the canned answers tests. startCannedAnswers brings up the core services,
 * tracking and the canned answers module against TEST_ENDPOINT, signs the expert in and returns
 * the loaded operator id as a String. CannedAnswersSeed then uses CannedAnswersService to post two
 * categories and three answers for that operator, and keeps the created objects. Tests can pass
 * those objects to screens, delete one out of band, or read back what the backend stores.
 * View.texts flattens the text of a view tree so tests can assert on what a screen shows. The seed
 * needs the session and the id from startCannedAnswers, so that call comes first.
 */
package com.quavitro.messenger.canned_answers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryCreatePayload
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient.Result
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.waitUntil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/** Starts the services as App does, signs the expert in and loads the profile; returns the operator id. */
fun startCannedAnswers(): String {
    initCoreServices(ApplicationProvider.getApplicationContext())
    initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
    // The module is set up after the core services and before signing in, the same order the other
    // setups here keep.
    CannedAnswersModule.init(TEST_ENDPOINT)
    signIn("expert@example.test", "expert-pass")
    // getAccount fills Profile.instance, and the wait below is what shows the profile has arrived.
    AccountService().getAccount()
    // An operatorId of 0 means the profile is not loaded yet; returning before this would hand the
    // seed a "0" id.
    waitUntil { Profile.instance.operatorId != 0 }
    return Profile.instance.operatorId.toString()
}

/** Two categories of the operator and their answers, stored through the service. */
class CannedAnswersSeed(operatorId: String) {
    /**
     * This is declared before the seeded properties because Kotlin runs property initialisers top
     * to bottom, and category() and answer() use this service while they run.
     */
    private val service = CannedAnswersService()
    /**
     * Both categories are created first because each answer needs the backend id of its category.
     */
    val shipping = category("Shipping", operatorId)
    val billing = category("Billing", operatorId)
    /**
     * One answer goes in Shipping and two in Billing, so screens show one category with a single
     * row and one with several.
     */
    val parcel = answer("Your parcel left today", shipping, operatorId)
    val refund = answer("Refunds take five days", billing, operatorId)
    val invoice = answer("Your invoice is sent by mail", billing, operatorId)

    /**
     * Posts the category with no parent (null) and returns the created CannedCategory. A
     * Result.Failure makes the cast throw ClassCastException, so the test fails in setup rather
     * than running with a half-built seed.
     */
    private fun category(name: String, operatorId: String) =
        (runBlocking { service.addCannedCategory(CannedCategoryCreatePayload(name, null, operatorId)) } as Result.Success).data

    /**
     * Same pattern for answers, using the id the backend gave the category.
     */
    private fun answer(message: String, category: CannedCategory, operatorId: String) =
        (runBlocking { service.addCannedAnswer(CannedAnswerCreatePayload(message, category.id, operatorId)) } as Result.Success).data

    /** Deletes an answer behind the screen's back, as another device would. */
    fun delete(answer: CannedAnswer) = runBlocking { service.deleteCannedAnswer(answer.id) }

    /**
     * Reads the answers straight from the backend, bypassing any screen, so tests can check what
     * was really saved or deleted.
     */
    fun storedAnswers(operatorId: String): List<CannedAnswer> =
        (runBlocking { service.getCannedAnswers(operatorId) } as Result.Success).data
}

/** The texts of the TextViews under a view, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
