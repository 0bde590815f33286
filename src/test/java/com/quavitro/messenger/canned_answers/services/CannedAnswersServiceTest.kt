/*
 * Exercises CannedAnswersService directly, with no screen involved. Each test starts from its own
 * backend from BackendRule, initialises the core services and the canned answers module, then
 * signs in as the expert. The first test walks a category and an answer through create, update,
 * list and delete, and checks the updates only through the listing calls. The second test checks
 * that asking for another operator's answers yields a Result.Failure.
 */
package com.quavitro.messenger.canned_answers.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.CannedAnswersModule
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerUpdatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryUpdatePayload
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient.Result
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.stubs.backend.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Canned answers management through the service, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CannedAnswersServiceTest {

    /**
     * Gives each test a new backend, so data made by one test is not seen by the next.
     */
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        CannedAnswersModule.init(TEST_ENDPOINT)
        // Signing in comes last, after both inits, so the service calls below carry the expert's
        // session.
        signIn("expert@example.test", "expert-pass")
    }

    @Test
    fun categoriesAndAnswersAreAddedEditedListedAndDeleted() = runBlocking {
        val service = CannedAnswersService()

        // Operator id "1" is written out here rather than read from the profile, and the category
        // has no parent.
        val category = (service.addCannedCategory(CannedCategoryCreatePayload("Livraison", null, "1")) as Result.Success).data
        // The Result of the update is not checked; the listing further down shows whether the
        // rename took.
        service.updateCannedCategory(category.id, CannedCategoryUpdatePayload("Delivery"))
        val answer = (service.addCannedAnswer(CannedAnswerCreatePayload("Hello", category.id, "1")) as Result.Success).data
        // The answer keeps the same category id, so only its message changes.
        service.updateCannedAnswer(answer.id, CannedAnswerUpdatePayload("Hello there", category.id))

        // Exactly one name is expected, so the rename must replace the category rather than add a
        // second one.
        assertEquals(listOf("Delivery"), (service.getCannedCategories("1") as Result.Success).data.map { it.name })
        assertEquals(listOf("Hello there"), (service.getCannedAnswers("1") as Result.Success).data.map { it.message })

        // The answer is deleted before its category, so no remaining answer points to a removed
        // category.
        service.deleteCannedAnswer(answer.id)
        service.deleteCannedCategory(category.id)
        assertTrue((service.getCannedAnswers("1") as Result.Success).data.isEmpty())
        assertTrue((service.getCannedCategories("1") as Result.Success).data.isEmpty())
    }

    @Test
    fun anotherOperatorsAnswersAreRefused() = runBlocking {
        // A refusal must come back as Result.Failure; an empty Result.Success would fail this
        // test.
        assertTrue(CannedAnswersService().getCannedAnswers("2") is Result.Failure)
    }
}
