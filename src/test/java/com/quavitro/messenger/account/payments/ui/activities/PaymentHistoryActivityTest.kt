/*
 * Checks the payment history screens against the backend that BackendRule serves. The first test
 * loads the history list, where each set row is followed by its payment rows. It taps rows that
 * start the invoices or details screens and downloads a set's single invoice through
 * DownloadManager. The other two tests launch the details and invoices screens directly with a
 * Parcelable built in the test, under the same extra keys the list uses. Rows are reached through
 * rowAt, which forces a layout so that view holders exist, and downloads are read from the shadow
 * DownloadManager.
 */
package com.quavitro.messenger.account.payments.ui.activities

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lantaren.jsonapi.Models.JSONList
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.payments.services.PaymentHistoryService
import com.quavitro.messenger.account.payments.services.models.InvoicesSet
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PaymentHistoryActivityTest {

    @get:Rule
    val backend = BackendRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        initCoreServices(context)
        initTrackingLibrary(context, JSONObject("{ \"app\": \"android\"}"))
        PaymentHistoryService.init(TEST_ENDPOINT, true)
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { Profile.instance.operatorId != 0 }
    }

    /**
     * Measures the recycler at exactly 1000 by 5000 pixels and lays it out so that view holders
     * are bound for the rows that fit. The double-bang fails the test when the position has no
     * holder, for example a row beyond what 5000 pixels hold.
     */
    private fun RecyclerView.rowAt(position: Int): View {
        requestLayout()
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 5000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Shadows the activity's DownloadManager, whose enqueued requests are recorded and can be read
     * back by index.
     */
    private fun downloads(activity: Context) = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Test
    fun theHistoryListsSetsNewestFirstAndEachRowOpensItsScreenOrDownloadsItsOnlyInvoice() {
        ActivityScenario.launch(PaymentHistoryActivity::class.java).onActivity { activity ->
            val recycler = activity.findViewById<RecyclerView>(R.id.payment_history_fragment_recycler)
            // 5 = 1 + 2 + 1 + 1: a row for each set followed by a row for each of its payments, so
            // row 1 is June's first payment and row 3 is May's set.
            waitUntil { (recycler.adapter?.itemCount ?: 0) == 5 }
            // June's set (two payments, two invoices), then May's (one payment, one invoice).
            assertEquals(5, recycler.adapter!!.itemCount)
            // The June set row shows its disclosure indicator, and its loader stays hidden while
            // nothing is being fetched.
            assertEquals(View.VISIBLE, recycler.rowAt(0).findViewById<View>(R.id.payments_set_row_disclosure).visibility)
            assertEquals(View.GONE, recycler.rowAt(0).findViewById<View>(R.id.payments_set_row_loader).visibility)

            // June's set has two invoices, so the tap opens the invoices screen instead of
            // downloading.
            recycler.rowAt(0).performClick()
            assertEquals(PaymentInvoicesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            recycler.rowAt(1).performClick()
            val details = shadowOf(activity).nextStartedActivity
            // Row 1 is June's first payment, carried under PAYMENT_EXTRA to the details screen.
            assertEquals("pay-61", details.getParcelableExtra<Payment>(PaymentHistoryActivity.PAYMENT_EXTRA)!!.id)

            // May's set has a single invoice, so the tap enqueues that invoice's download
            // directly; the wait covers the link arriving after the click.
            recycler.rowAt(3).performClick()
            waitUntil { downloads(activity).requestCount == 1 }
            val uri = shadowOf(downloads(activity).getRequest(downloads(activity).requestCount - 1L)).uri.toString()
            // The link ends with the access token as a query parameter; passing uri as the message
            // prints the actual link when the check fails.
            assertTrue(uri, uri.startsWith("http://localhost:8080/employment/operators/1/invoices/inv-51.pdf?access_token="))
            shadowOf(Looper.getMainLooper()).idle()
            // Once the download is enqueued and the looper has run, the row's loader is hidden
            // again.
            assertEquals(View.GONE, recycler.rowAt(3).findViewById<View>(R.id.payments_set_row_loader).visibility)
        }
    }

    @Test
    fun aPaymentShowsItsDetailsPerMission() {
        // Built with the id of a June payment, so the details screen loads that payment's
        // per-mission breakdown from the backend.
        val payment = Payment("pay-61", null, null, Date(), listOf("Bikes"), 6000, "EUR")
        val intent = Intent(context, PaymentDetailsActivity::class.java).putExtra(PaymentHistoryActivity.PAYMENT_EXTRA, payment as Parcelable)
        ActivityScenario.launch<PaymentDetailsActivity>(intent).onActivity { activity ->
            val recycler = activity.findViewById<RecyclerView>(R.id.payment_details_recycler)
            waitUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
            assertEquals(1, recycler.adapter!!.itemCount)
            // The single mission row shows the 20 transactions the backend holds for this payment.
            assertEquals("20", recycler.rowAt(0).findViewById<TextView>(R.id.payment_detail_row_transaction_count).text.toString())
        }
    }

    @Test
    fun theInvoicesOfASetAreListedAndDownloadedFromTheDialog() {
        // Both lists in the set are empty, so the two invoices the screen lists come from the
        // backend.
        val set = PaymentsSet("2024-06", null, null, Date(), listOf("Bikes"), 7500, "EUR", InvoicesSet("2024-06", JSONList()), JSONList())
        val intent = Intent(context, PaymentInvoicesActivity::class.java).putExtra(PaymentHistoryActivity.PAYMENTS_SET_EXTRA, set as Parcelable)
        ActivityScenario.launch<PaymentInvoicesActivity>(intent).onActivity { activity ->
            val recycler = activity.findViewById<RecyclerView>(R.id.payment_invoices_recycler)
            waitUntil { (recycler.adapter?.itemCount ?: 0) == 2 }
            assertEquals(2, recycler.adapter!!.itemCount)

            // The toolbar action opens a dialog fragment; idling the looper commits its
            // transaction before the fragment is looked up by tag.
            shadowOf(activity).clickMenuItem(R.id.invoices_download_action)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = (activity.supportFragmentManager.findFragmentByTag("PaymentInvoicesDownloadDialog") as androidx.fragment.app.DialogFragment).dialog!!
            val fees = dialog.findViewById<android.view.ViewGroup>(R.id.payment_download_dialog_quavitro_invoices_content)
            // One invoice sits in the dialog's fee section, and tapping it must enqueue that
            // invoice's PDF.
            assertEquals(1, fees.childCount)
            fees.getChildAt(0).performClick()
            assertTrue(shadowOf(downloads(activity).getRequest(downloads(activity).requestCount - 1L)).uri.toString().contains("/invoices/inv-62.pdf"))
        }
    }
}
