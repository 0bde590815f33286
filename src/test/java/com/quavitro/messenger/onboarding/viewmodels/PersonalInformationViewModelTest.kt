/*
 * Runs PersonalInformationViewModel against BackendRule's server for the signed-in expert. load
 * fetches the stored information and waits for the content to show. save submits fixed names and
 * country code, with a chosen national number and legal information, through nextButtonClicked.
 * The tests check the loaded phone number and mission countries, and how a change of country
 * changes the offered legal types. They also check what the store holds after a save, that stored
 * legal information locks the country and type, and that a rejected phone number saves nothing.
 * Tests that need the country and type to be editable clear user 1's legalInformation in the store
 * before loading.
 */
package com.quavitro.messenger.onboarding.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType.NATURAL
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType.SOLETRADER
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.onboarding.services.PersonalInformationRepository
import com.quavitro.messenger.onboarding.services.StepsRepository
import com.quavitro.messenger.onboarding.services.models.LegalInformation
import com.quavitro.messenger.onboarding.services.models.PersonalInformationInput
import com.quavitro.messenger.onboarding.services.models.PhoneNumber
import com.quavitro.messenger.stubs.backend.BackendOnboarding
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The personal information step: names, phone number and legal country and type, loaded then saved. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationViewModelTest {

    @get:Rule
    val backend = BackendRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graphQLClient = GraphQLClient(TEST_ENDPOINT)
    private val store get() = backend.backend.store
    /**
     * Assigned in setUp after sign-in, so each test gets a fresh view model with no loaded state.
     */
    private lateinit var viewModel: PersonalInformationViewModel

    @Before
    fun setUp() {
        initCoreServices(context)
        signIn("expert@example.test", "expert-pass")
        viewModel = PersonalInformationViewModel(PersonalInformationRepository(graphQLClient), StepsRepository(graphQLClient), SavedStateHandle())
    }

    private fun load() {
        viewModel.getPersonalInformation(context)
        // Content visibility turning true is taken as the end of the load; the live data checks
        // that follow rely on it.
        waitUntil { viewModel.getContentVisibilityLiveData().value == true }
    }

    /**
     * Only the national number and legal information vary between tests; the names and the +33
     * country code are fixed.
     */
    private fun save(nationalNumber: String, legalInformation: LegalInformation) =
        viewModel.nextButtonClicked(1, "expert@example.test",
            PersonalInformationInput("Emma", "Durand", "emma_d", PhoneNumber("+33", nationalNumber), legalInformation))

    @Test
    fun theExpertsInformationIsLoadedAndSavedWithTheLegalCountryAndType() {
        // With no stored legal information the country and type stay selectable; the second test
        // shows they are locked otherwise.
        store.user(1)!!.legalInformation = null
        load()

        assertEquals("+33", viewModel.getPhoneNumberCountryCode().value)
        assertEquals("612345678", viewModel.getPhoneNumberNationalNumber().value)
        val countries = viewModel.getMissionCountries().value!!
        // rawValue gives the three-letter code, and sorting makes the check independent of the
        // offered order.
        assertEquals(listOf("BEL", "ESP", "FRA", "ITA"), countries.map { it.country.country.rawValue() }.sorted())
        assertEquals(true, viewModel.getMissionCountriesIsEnabledLiveData().value)

        // A country offers its own legal types; another country puts back its default type.
        val italy = countries.first { it.country.country.rawValue() == "ITA" }
        viewModel.setMissionCountry(context, italy)
        // Choosing NATURAL under Italy sets up the check below: France does not offer it, so the
        // chosen type must be replaced.
        viewModel.setLegalStatusType(viewModel.getLegalStatusTypesLiveData().value!!.first { it.type == NATURAL })
        val france = countries.first { it.country.country.rawValue() == "FRA" }
        viewModel.setMissionCountry(context, france)
        assertEquals(false, viewModel.getLegalStatusTypesLiveData().value!!.any { it.type == NATURAL })
        // France's replacement type is SOLETRADER, the same value that is passed as
        // defaultLegalType in the save below.
        assertEquals(SOLETRADER, viewModel.getLegalStatusTypeLiveData().value!!.type)

        // The spaces in the input do not reach the store: "6 12 34 56 79" is saved as 612345679,
        // as checked below.
        save("6 12 34 56 79", LegalInformation(france.country, viewModel.defaultLegalType))
        // The event that opens the languages step is the sign that the save succeeded.
        waitUntil { viewModel.getOpenSpokenLanguagesEventLiveData().value?.getContentIfNotHandled() == true }

        val user = store.user(1)!!
        assertEquals("Emma", user.firstName)
        assertEquals(mapOf("countryCode" to "+33", "nationalNumber" to "612345679"), BackendOnboarding.of(store).expert(user).phoneNumber)
        // The stored legal information is a map keyed by country and legalType, holding the raw
        // enum names.
        assertEquals("FRA", user.legalInformation!!["country"])
        assertEquals("SOLETRADER", user.legalInformation!!["legalType"])
        assertEquals("COMPLETED", BackendOnboarding.of(store).expert(user).steps["PERSONAL_INFO"])
    }

    @Test
    fun savedLegalInformationLocksTheCountryAndTypeAndIsNotCreatedAgain() {
        load()

        assertEquals("FRA", viewModel.getMissionCountry().value!!.country.country.rawValue())
        // With legal information already stored, the country and legal status controls are
        // disabled and show the stored FRA and SOLETRADER.
        assertEquals(false, viewModel.getMissionCountriesIsEnabledLiveData().value)
        assertEquals(false, viewModel.getLegalStatusLayoutIsEnabledLiveData().value)
        assertEquals(SOLETRADER, viewModel.getLegalStatusTypeLiveData().value!!.type)

        // A second creation would be refused by the server: the step goes on without it.
        save("612345678", LegalInformation(viewModel.getMissionCountry().value!!.country, SOLETRADER))
        // Reaching the languages event is the whole check: the save completes with the same
        // national number and the existing legal information.
        waitUntil { viewModel.getOpenSpokenLanguagesEventLiveData().value?.getContentIfNotHandled() == true }
    }

    @Test
    fun anInvalidPhoneNumberShowsThePhoneNumberErrorAndSavesNothing() {
        store.user(1)!!.legalInformation = null
        load()
        val france = viewModel.getMissionCountries().value!!.first { it.country.country.rawValue() == "FRA" }

        save("12", LegalInformation(france.country, SOLETRADER))
        // A two-digit national number is rejected, and the phone number error event is raised
        // instead of the languages event.
        waitUntil { viewModel.getShowPhoneNumberErrorLiveData().value?.getContentIfNotHandled() == true }

        // Next is enabled again, so the number can be corrected.
        assertEquals(true, viewModel.getNextButtonEnableLiveData().value)
        // Both the stored phone number and the cleared legal information are unchanged, so the
        // rejection stops the whole save, not only the phone part.
        assertEquals("612345678", BackendOnboarding.of(store).expert(store.user(1)!!).phoneNumber!!["nationalNumber"])
        assertNull(store.user(1)!!.legalInformation)
    }
}
