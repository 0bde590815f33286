/*
 * Robolectric tests for the legal information screens: the section overview, the general
 * information form, the legal type chooser, and the payment, invoice and documents forms. Each
 * test calls signInAs, launches one activity with its extra, drives its views, then reads either
 * the result intent or the user's record in the backend rule's store. submit idles the main looper
 * and taps the inner button only after asserting that it is enabled. idleUntilFinished waits for
 * the activity to finish, and the tests treat that as the save having gone through.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.app.AlertDialog
import android.app.DatePickerDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.account.legal.information.services.LegalInformationService.ISO3Country
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.components.buttons.SubmitButton
import com.quavitro.messenger.core.components.form.DateInputLayout
import com.quavitro.messenger.core.components.form.SpinnerDialogInputLayout
import com.quavitro.messenger.core.components.form.TextInputLayout
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import com.quavitro.messenger.core.waitDrawn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.core.zendesk.ZendeskConnectorService
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation
import com.quavitro.messenger.profile.ui.models.LegalDocuments
import com.quavitro.messenger.profile.ui.models.LegalInformation
import com.quavitro.messenger.profile.ui.models.PaymentInformation
import com.quavitro.messenger.stubs.backend.BackendRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.GregorianCalendar
import com.quavitro.messenger.core.R as CoreR

@RunWith(RobolectricTestRunner::class)
class LegalInformationActivityTest {

    /**
     * Public so JUnit can apply it; the rule serves the store that user() reads from.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * The application context, used for service setup and for building the intents of every test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Services are set up before signing in because the forms call them; the wait on a non-zero
     * operator id makes sure the profile is loaded before any screen starts.
     */
    private fun signInAs(email: String, password: String) {
        initCoreServices(context)
        initTrackingLibrary(context, JSONObject("{ \"app\": \"android\"}"))
        LegalInformationService.init(TEST_ENDPOINT, TEST_ENDPOINT)
        ZendeskConnectorService.init(TEST_ENDPOINT)
        signIn(email, password)
        AccountService().getAccount()
        waitUntil { Profile.instance.operatorId != 0 }
    }

    /**
     * first throws if no user has that email, so a mistyped address fails loudly instead of
     * returning null.
     */
    private fun user(email: String) = backend.backend.store.users.first { it.email == email }

    /**
     * vatRate defaults to 2000, which the invoice test reads back as the integer 2000; passing
     * null gives a record without a VAT rate.
     */
    private fun soletrader(vatRate: Int? = 2000) = LegalInformation(
        "Emma Durand", "1 rue des Cycles", "Lyon", "69001", Country.FRA, ExpertLegalInformationLegalType.SOLETRADER,
        "RCS 123", GregorianCalendar(1990, 3, 12).time, Country.FRA, "FR123", vatRate
    )

    /**
     * The idle first lets pending layout and state updates run, so the enabled check sees the
     * button's current state.
     */
    private fun Activity.submit(id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // The button that a person taps: disabled while a submit is in its clicked state
        val button = findViewById<SubmitButton>(id).findViewById<View>(CoreR.id.submit_button)
        // An assertion instead of a silent click, so a click while a submit is still in progress
        // fails with a message.
        assertTrue("submit enabled", button.isEnabled)
        button.performClick()
    }

    /**
     * Only finish sets isFinishing, so this wait ends once the screen closes itself after saving.
     */
    private fun idleUntilFinished(activity: Activity) = waitUntil { activity.isFinishing }

    @Test
    fun theSectionsShowWhatAFrenchSoletraderStillHasToFillAndOpenTheirScreens() {
        signInAs("expert@example.test", "expert-pass")
        // A complete general record with no payment information and empty documents: the first two
        // sections should offer edit and the last two should offer fill.
        val information = ExpertLegalInformation("Lyon", "FRA", true, soletrader(), null, LegalDocuments(null, null, null))
        val intent = Intent(context, LegalInformationActivity::class.java).putExtra(LegalInformationActivity.EXPERT_INFORMATION_EXTRA, information)
        ActivityScenario.launch<LegalInformationActivity>(intent).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            // Looks up the given button inside the given section and returns its visibility.
            fun section(id: Int, button: Int) = activity.findViewById<View>(id).findViewById<View>(button).visibility
            assertEquals(View.VISIBLE, section(R.id.legal_information_fragment_general_info_section, R.id.legal_information_section_edit_button))
            assertEquals(View.VISIBLE, section(R.id.legal_information_fragment_invoice_info_section, R.id.legal_information_section_edit_button))
            assertEquals(View.VISIBLE, section(R.id.legal_information_fragment_payment_info_section, R.id.legal_information_section_fill_button))
            assertEquals(View.VISIBLE, section(R.id.legal_information_fragment_documents_section, R.id.legal_information_section_fill_button))

            activity.findViewById<View>(R.id.legal_information_fragment_payment_info_section).findViewById<View>(R.id.legal_information_section_fill_button).performClick()
            // The fill button starts its screen for a result, so the started activity is read from
            // the for-result queue.
            assertEquals(LegalPaymentInformationActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        }
    }

    @Test
    fun anExpertOutsideFranceSeesWhyTheFrenchSectionsAreHiddenAndALinkToLearnMore() {
        signInAs("expert@example.test", "expert-pass")
        // copy changes only the country of the record; the other fields stay as in soletrader().
        val information = ExpertLegalInformation("Milano", "ITA", true, soletrader().copy(country = Country.ITA), null, LegalDocuments(null, null, null))
        val intent = Intent(context, LegalInformationActivity::class.java).putExtra(LegalInformationActivity.EXPERT_INFORMATION_EXTRA, information)
        ActivityScenario.launch<LegalInformationActivity>(intent).onActivity { activity ->
            val payment = activity.findViewById<View>(R.id.legal_information_fragment_payment_info_section)
            // Waits for a drawn frame in which the payment section is GONE before asserting it.
            waitDrawn { payment.visibility == View.GONE }
            assertEquals(View.GONE, payment.visibility)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.legal_information_fragment_general_info_section).visibility)
            val message = activity.findViewById<TextView>(R.id.legal_information_non_french_text)
            assertEquals(View.VISIBLE, message.visibility)
            assertEquals(activity.getString(R.string.legal_information_non_french_message), message.text.toString())

            activity.findViewById<View>(R.id.legal_information_non_french_button).performClick()
            // The learn-more link opens through a generic view intent rather than one of the app's
            // own screens.
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        }
    }

    @Test
    fun anExpertCreatesThenUpdatesTheirGeneralInformation() {
        signInAs("lucas@example.test", "lucas-pass")
        var created: LegalInformation? = null
        ActivityScenario.launch(LegalGeneralInformationActivity::class.java).onActivity { activity ->
            waitUntil { activity.findViewById<View>(R.id.legal_general_information_activity_loader).visibility != View.VISIBLE }
            activity.selectMissionCountry(Country.FRA)
            activity.selectNationality(Country.ITA)
            activity.findViewById<DateInputLayout>(R.id.legal_general_information_activity_birth_date).setDate(GregorianCalendar(1991, 0, 2).time)
            // Tapping the type field starts the chooser for a result; the mission country picked
            // above must be passed on to it.
            activity.findViewById<View>(R.id.legal_general_information_activity_type).performClick()
            val typeRequest = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Country.FRA, typeRequest.intent.getSerializableExtra(LegalTypeActivity.LEGAL_MISSION_COUNTRY_EXTRA))
            // Delivers the chooser's answer as if it had returned OK with the sole trader type.
            shadowOf(activity).receiveResult(typeRequest.intent, Activity.RESULT_OK,
                Intent().putExtra(LegalGeneralInformationActivity.LEGAL_TYPE_EXTRA, ExpertLegalInformationLegalType.SOLETRADER))

            activity.submit(R.id.legal_general_information_activity_submit_button)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idleUntilFinished(activity)
            // The saved record comes back in the result intent and is reused below to open the
            // form in update mode.
            created = shadowOf(activity).resultIntent.getParcelableExtra("LegalInformationFragment_LEGAL_INFORMATION_UPDATED_EXTRA")
        }
        // Only non-null fields are compared; GregorianCalendar months count from zero, so month 0
        // is stored as 01 in the birth date.
        assertEquals(mapOf("country" to "FRA", "legalType" to "SOLETRADER", "nationality" to "ITA", "birthDate" to "1991-01-02"),
            user("lucas@example.test").legalInformation!!.filterValues { it != null })

        // Opening the form with the created record switches it to updating that record.
        val intent = Intent(context, LegalGeneralInformationActivity::class.java).putExtra(LegalGeneralInformationActivity.LEGAL_INFORMATION_EXTRA, created)
        val scenario = ActivityScenario.launch<LegalGeneralInformationActivity>(intent)
        scenario.onActivity { activity ->
            waitUntil { activity.findViewById<View>(R.id.legal_general_information_activity_loader).visibility != View.VISIBLE }
            activity.selectNationality(Country.FRA)
            // Opens the date picker fragment; idling makes it shown before the activity is
            // recreated.
            activity.findViewById<View>(CoreR.id.date_input).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A rotation loads the form again, keeps the nationality just picked and the open date picker fills the new field
        scenario.recreate().onActivity { activity ->
            waitUntil { activity.findViewById<View>(R.id.legal_general_information_activity_loader).visibility != View.VISIBLE }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.legal_general_information_activity_loader).visibility)
            ((activity.supportFragmentManager.findFragmentByTag("DatePickerFragment") as DialogFragment).dialog as DatePickerDialog).apply {
                // Month index 4 is the fifth month, so the birth date is expected to be saved with
                // -05-06.
                updateDate(1990, 4, 6)
                getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
            }
            // The mission country and legal type are locked once created.
            assertFalse(activity.findViewById<View>(R.id.legal_general_information_activity_country).isEnabled)
            // The nationality picked before the rebuild is still selected after it.
            assertEquals(Country.FRA, activity.findViewById<SpinnerDialogInputLayout>(R.id.legal_general_information_activity_nationality)
                .getSelectedItem<ISO3Country>().country)
            activity.submit(R.id.legal_general_information_activity_submit_button)
            idleUntilFinished(activity)
        }
        // Both fields updated, with the month shifted by one from updateDate's zero-based index.
        assertEquals("FRA" to "1990-05-06", user("lucas@example.test").legalInformation!!.let { it["nationality"] to it["birthDate"] })
    }

    @Test
    fun theNaturalTypeIsOfferedOnlyForItaly() {
        signInAs("expert@example.test", "expert-pass")
        // Each launch passes the mission country that decides which types the chooser offers.
        fun launch(country: Country) = ActivityScenario.launch<LegalTypeActivity>(
            Intent(context, LegalTypeActivity::class.java).putExtra(LegalTypeActivity.LEGAL_MISSION_COUNTRY_EXTRA, country))
        launch(Country.FRA).onActivity { activity ->
            assertEquals(View.GONE, activity.findViewById<View>(R.id.legal_type_activity_natural_user).visibility)
        }
        launch(Country.ITA).onActivity { activity ->
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.legal_type_activity_natural_user).visibility)
            activity.findViewById<View>(R.id.legal_type_activity_business).performClick()
            // Choosing a type ends the chooser, and the chosen type comes back in the result
            // intent.
            idleUntilFinished(activity)
            assertEquals(ExpertLegalInformationLegalType.BUSINESS,
                shadowOf(activity).resultIntent.getSerializableExtra(LegalGeneralInformationActivity.LEGAL_TYPE_EXTRA))
        }
    }

    @Test
    fun aValidIbanIsSavedAndAnInvalidOneRefusedBeforeAnyCall() {
        signInAs("expert@example.test", "expert-pass")
        val intent = Intent(context, LegalPaymentInformationActivity::class.java)
            .putExtra(LegalPaymentInformationActivity.LEGAL_PAYMENT_INFORMATION_EXTRA, PaymentInformation("FR7630006000011234567890189"))
        ActivityScenario.launch<LegalPaymentInformationActivity>(intent).onActivity { activity ->
            val iban = activity.findViewById<TextInputLayout>(R.id.legal_payment_information_activity_iban)
            // The first value given is expected to be refused by the screen itself: it stays open
            // and the stored IBAN does not change.
            iban.text = "DE89 3704 0044 0532 0130 01"
            activity.submit(R.id.legal_payment_information_activity_submit_button)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(activity.isFinishing)
            assertEquals("FR7630006000011234567890189", user("expert@example.test").paymentInformation!!["iban"])

            // Lower case and spaces are accepted; the store gets the value upper-cased with the
            // spaces removed.
            iban.text = "de89 3704 0044 0532 0130 00"
            activity.submit(R.id.legal_payment_information_activity_submit_button)
            idleUntilFinished(activity)
        }
        assertEquals("DE89370400440532013000", user("expert@example.test").paymentInformation!!["iban"])
    }

    @Test
    fun theInvoiceInformationIsSavedWithItsVatNumber() {
        signInAs("expert@example.test", "expert-pass")
        val intent = Intent(context, LegalInvoiceInformationActivity::class.java)
            .putExtra(LegalInvoiceInformationActivity.LEGAL_INVOICE_INFORMATION_EXTRA, soletrader())
        ActivityScenario.launch<LegalInvoiceInformationActivity>(intent).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            // Only the name is changed; the VAT rate and number must survive from the record the
            // screen was opened with.
            activity.findViewById<TextInputLayout>(R.id.legal_invoice_information_activity_name).text = "Durand Cycles"
            activity.submit(R.id.legal_invoice_information_activity_submit_button)
            idleUntilFinished(activity)
        }
        val saved = user("expert@example.test").legalInformation!!
        assertEquals("Durand Cycles", saved["name"])
        // Read as Number and turned into an Int, since the store may hold the rate as another
        // numeric type.
        assertEquals(2000, (saved["vatRate"] as Number).toInt())
        assertEquals("FR123", saved["vatNumber"])
    }

    @Test
    fun anUploadedDocumentWaitsForItsCheckAndAnUnsupportedFileIsRefused() {
        signInAs("expert@example.test", "expert-pass")
        val intent = Intent(context, LegalDocumentsActivity::class.java)
            .putExtra(LegalDocumentsActivity.LEGAL_DOCUMENTS_EXTRA, LegalDocuments(null, null, null))
        ActivityScenario.launch<LegalDocumentsActivity>(intent).onActivity { activity ->
            fun upload(mimeType: String) {
                // The upload button asks for camera or files; the picked file comes back through uploadRequested.
                activity.findViewById<View>(R.id.legal_documents_activity_registration_proof).findViewById<View>(CoreR.id.upload_input_download).performClick()
                activity.uploadRequested(UploadFile(Uri.parse("file:///tmp/proof"), "/tmp/proof", mimeType, "proof"))
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            // A text file is refused: a snackbar appears and no registration proof reaches the
            // store.
            upload("text/plain")
            waitUntil { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
            assertNull(user("expert@example.test").legalDocuments!!["registrationProof"])

            // A PDF is accepted and stored as the registration proof.
            upload("application/pdf")
            // The screen shows the check in progress once the upload's answer is in.
            val proof = activity.findViewById<View>(R.id.legal_documents_activity_registration_proof)
            waitUntil { proof.findViewById<View>(CoreR.id.upload_input_check_in_progress).visibility == View.VISIBLE }
            assertNotNull(user("expert@example.test").legalDocuments!!["registrationProof"])
            // Going back sets the result, which carries the updated documents with the proof's
            // status.
            activity.onBackPressed()
            val documents = shadowOf(activity).resultIntent.getParcelableExtra<LegalDocuments>("LegalInformationFragment_LEGAL_DOCUMENTS_UPDATED_EXTRA")!!
            assertEquals("IN_PROGRESS", documents.registrationProof!!.status.name)
        }
    }
}
