package com.quavitro.messenger.conversation.ui.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.CannedAnswersSeed
import com.quavitro.messenger.canned_answers.texts
import com.quavitro.messenger.canned_answers.ui.activities.AddEditCannedAnswerActivity
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.ui.snooze.activities.SnoozeActivity
import com.quavitro.messenger.conversation.ui.tags.activities.CloseConversationActivity
import com.quavitro.messenger.conversation.ui.transfer.activities.TransferActivity
import com.quavitro.messenger.conversation.ui.transfer.activities.TransferDetailActivity
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.conversation.ui.translation.activity.TranslationSettingsActivity
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.jid
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitDrawn
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.services.QuaviTroConversationService
import com.quavitro.messenger.stubs.backend.BackendConversations
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.util.Calendar

/** The chat screen, started in App as the main screen starts it, against the backend and chat server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {
    private val backend = BackendRule()
    private val chat = ChatRule(backend)

    /**
     * The backend is the outer rule, so it is set up before the chat rule and torn down after it,
     * because the chat rule is built on it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

    /**
     * Written only by the XmppConnectedEvent observer: setUp waits for true and tearDown waits for
     * false.
     */
    private var connected = false
    /**
     * Replaced as a whole on each ConversationListUpdate; open and several tests look
     * conversations up here by id, so it holds only what the last update listed.
     */
    private var conversations = listOf<UIConversation>()
    /**
     * Assigned in setUp and destroyed in tearDown; lateinit because the service can only start
     * after sign-in.
     */
    private lateinit var service: ServiceController<QuaviTroConversationService>

    @Before
    fun setUp() {
        // Both observers are registered before sign-in and the service start, so the events that
        // follow reach the fields.
        observeEvent(XmppConnectedEvent::class.java) { connected = it.connected }
        observeEvent(ConversationListUpdate::class.java) { conversations = it.model.uiConversations }
        // After sign-in the profile's jid becomes operator@localhost, which the settle below waits
        // for and to which the chat server addresses every conversation in these tests.
        signIn("operator@example.test", "operator-pass")
        // Requests the account; its answer fills Profile.instance asynchronously, hence the poll
        // that follows.
        AccountService().getAccount()
        settle { Profile.instance.jid == "operator@localhost" }
        // The service is created and then given a start command (flags 0, start id 1) only once
        // the jid is known; the ServiceController is kept for tearDown.
        service = Robolectric.buildService(QuaviTroConversationService::class.java).create().startCommand(0, 1)
        // No test runs until the service reports itself connected to the chat server.
        settle { connected }
    }

    @After
    fun tearDown() {
        // Destroying the service should disconnect it, which the next line waits for.
        service.destroy()
        settle { !connected }
    }

    /** waitDrawn that fails when the condition does not hold within its 10 s. */
    private fun settle(condition: () -> Boolean) {
        // waitDrawn only waits; it does not fail by itself.
        waitDrawn(condition)
        // The condition is evaluated once more after waiting, so a timeout becomes an assertion
        // failure; conditions passed here must therefore be repeatable, with no side effects.
        assertTrue("timed out", condition())
    }

    /** Opens the conversation as the main screen does once the service lists it. */
    private fun open(id: String, ready: (UIConversation) -> Boolean = { true }): ConversationActivity {
        // The conversation is absent until the service lists it, and `?.let(ready) == true` is
        // false both when it is missing and when ready rejects it; for example, the canned answer
        // test waits until conv-1 has canned answers.
        settle { conversations.firstOrNull { it.id == id }?.let(ready) == true }
        // The intent carries the ConversationOpen event built from the listed conversation, as the
        // main screen would send it.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ConversationActivity::class.java)
            .putExtra(ConversationActivity.OPEN_EVENT_EXTRA, ConversationOpen(conversations.first { it.id == id }, false))
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the texts shown by the message list; the tests check them with `in` and `endsWith`.
     */
    private fun ConversationActivity.messages() = findViewById<View>(R.id.conversation_fragment_message_list).texts()

    /**
     * Clicks a chat menu item and waits for one of the three outcomes an item can have.
     */
    private fun ConversationActivity.menu(id: Int) {
        shadowOf(this).clickMenuItem(id)
        // peekNextStartedActivity does not consume the started intent, so callers can still take
        // it with nextStartedActivity; finishing covers items that close the screen directly.
        settle { ShadowAlertDialog.getLatestDialog()?.isShowing == true || shadowOf(this).peekNextStartedActivity() != null || isFinishing }
    }

    /**
     * Assumes the latest dialog is an AlertDialog, as the date and time picker dialogs are, and
     * presses its positive button.
     */
    private fun confirm() = (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun theVisitorsMessagesShowACannedAnswerFillsTheComposeFieldAndTheReplyReachesTheVisitor() {
        // The seed's invoice answer is the one the compose filter is expected to offer and the
        // prediction is expected to rank first.
        val seed = CannedAnswersSeed(Profile.instance.operatorId.toString())
        // The returned room records what the operator sends (messages) and the room events, and is
        // where the visitor speaks from.
        val room = chat.server.startConversation("operator@localhost", "conv-1", "vuid-1", 12, 42, firstMessage = "I need a bike")
        // Waits until the conversation has canned answers, so that the strip below has something
        // to filter.
        val screen = open("conv-1") { it.cannedAnswers?.isNotEmpty() == true }
        assertTrue("I need a bike" in screen.messages())
        // A message that arrives after the screen opens must appear without reopening it.
        chat.server.visitorSays(room, "Where is my invoice?")
        settle { "Where is my invoice?" in screen.messages() }
        // What the visitor is typing shows before it is sent
        chat.server.visitorTyping(room, "operator@localhost", "It was in May")
        settle { "It was in May" in screen.messages() }

        // The compose text drives both the canned answer strip and the send button below.
        val compose = screen.findViewById<TextView>(R.id.compose_edit)
        compose.text = "your invoice"
        val strip = screen.findViewById<ViewGroup>(R.id.canned_answers_component_container)
        // The strip fills only after the typed text has been matched, so it is polled.
        settle { strip.childCount > 0 }
        // "your invoice" leaves exactly one answer, the invoice one.
        assertEquals(listOf(seed.invoice.message), strip.texts())
        // Tapping the chip replaces the typed text with the whole answer.
        strip.getChildAt(0).performClick()
        assertEquals(seed.invoice.message, compose.text.toString())

        screen.findViewById<View>(R.id.send_button).performClick()
        // Waits both for the room to receive the message and for the screen to show it.
        settle { room.messages.isNotEmpty() && seed.invoice.message in screen.messages() }
        // Exactly one message reached the room: the picked answer, with no leftover typed text.
        assertEquals(listOf(seed.invoice.message), room.messages)
        // The pick is an example for the prediction: the answer comes first in the next conversation
        chat.server.startConversation("operator@localhost", "conv-2", "vuid-2", 12, 43)
        settle { conversations.firstOrNull { it.id == "conv-2" }?.cannedAnswers?.isNotEmpty() == true }
        // The first canned answer of conv-2 must be the invoice answer picked in conv-1.
        assertEquals(seed.invoice.message, conversations.first { it.id == "conv-2" }.cannedAnswers!!.first().message)
    }

    @Test
    fun theOperatorsMessageIsCopiedMadeACannedAnswerOrLeadsToTheTranslationSettings() {
        val room = chat.server.startConversation("operator@localhost", "conv-3", "vuid-3", 12, 44)
        val screen = open("conv-3")
        // Sends an operator message first, because the menu under test belongs to the operator's
        // own rows.
        screen.findViewById<TextView>(R.id.compose_edit).text = "Our bikes ship in a day"
        screen.findViewById<View>(R.id.send_button).performClick()
        settle { room.messages.isNotEmpty() && "Our bikes ship in a day" in screen.messages() }
        // Finds the TextView of the sent message, so the long press reaches its row.
        val message = screen.findViewById<View>(R.id.conversation_fragment_message_list).findViewWithText("Our bikes ship in a day")

        pick(message, R.id.chat_operator_item_menu_copy)
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy item puts the message text on the system clipboard as the first clip item.
        assertEquals("Our bikes ship in a day", clipboard.primaryClip!!.getItemAt(0).text.toString())
        pick(message, R.id.chat_operator_item_menu_create_canned_answer)
        // nextStartedActivity consumes the intent, so each following check sees only the activity
        // started after it.
        val create = shadowOf(screen).nextStartedActivity
        assertEquals(AddEditCannedAnswerActivity::class.java.name, create.component!!.className)
        // The canned answer editor gets the message as its pre-fill extra.
        assertEquals("Our bikes ship in a day", create.getStringExtra(AddEditCannedAnswerActivity.CANNED_ANSWER_MESSAGE_TO_PRE_FILL))
        pick(message, R.id.chat_operator_item_menu_translation_settings)
        assertEquals(TranslationSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /** Long-presses a message and picks an item of the menu that pops up. */
    private fun pick(message: View, item: Int) {
        // A long press on the row opens the message menu as a popup window.
        message.performLongClick()
        // The popup is tracked by the application's shadow, not the activity's.
        val application = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Waits until the popup is actually showing, so its content view exists.
        settle { application.latestPopupWindow?.isShowing == true }
        // findList follows first children down to the ListView that holds the menu.
        val list = application.latestPopupWindow.contentView.findList()
        // The item is clicked by the position of the adapter entry whose MenuItem id matches;
        // first throws if the menu lacks that item.
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }, 0)
    }

    /**
     * Searches depth first, going into the first child whose texts contain the text; it throws
     * when no child contains it, or when it reaches a view that is not a ViewGroup without a
     * match.
     */
    private fun View.findViewWithText(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) }.first { it.texts().contains(text) }.findViewWithText(text) }

    /**
     * Only ever follows the first child at each level; a view with no children, or a non-ViewGroup
     * that is not a list, makes it throw.
     */
    private fun View.findList(): ListView = this as? ListView ?: (this as ViewGroup).getChildAt(0).findList()

    @Test
    fun aVisitorsMessageIsTranslatedFromTheVisitorsLanguageToTheOperators() {
        chat.server.startConversation("operator@localhost", "conv-7", "vuid-7", 12, 48, firstMessage = "Un vélo rouge")
        val screen = open("conv-7")
        // The language settings are read from the listed conversation, so the expected marker
        // follows whatever languages the service reports.
        val languages = conversations.first { it.id == "conv-7" }.languageSettings
        // The visitor's row has its own menu, with a translation item.
        pick(screen.findViewById<View>(R.id.conversation_fragment_message_list).findViewWithText("Un vélo rouge"), R.id.chat_visitor_item_menu_translation)
        // The row shows the translation under its language
        settle { screen.messages().any { it.endsWith("[${languages.targetLanguage.code}>${languages.sourceLanguage.code}] Un vélo rouge") } }
    }

    @Test
    fun theMenuOpensSnoozeTransferAndTheTagsOfTheClosing() {
        chat.server.startConversation("operator@localhost", "conv-4", "vuid-4", 12, 45)
        val screen = open("conv-4")
        // menu() waits until the item has started an activity or shown a dialog or finished, so
        // the started intent can be taken right after.
        screen.menu(R.id.chat_menu_snooze)
        assertEquals(SnoozeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.menu(R.id.chat_menu_transfer_visitor)
        val transfer = shadowOf(screen).nextStartedActivity
        assertEquals(TransferActivity::class.java.name, transfer.component!!.className)
        // The transfer screen gets the conversation id inside a TransferConversationInformation
        // parcelable, under the literal extra key shown.
        assertEquals("conv-4", transfer.getParcelableExtra<TransferConversationInformation>("TransferActivity_TRANSFER_CONVERSATION_INFORMATION_EXTRA")!!.conversationId)
        // Website 12 lets its operators tag
        screen.menu(R.id.chat_menu_close)
        // On a website that tags, the close item leads to the tag screen rather than closing at
        // once.
        assertEquals(CloseConversationActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theClosingListsThePredictedTagFirstAndSendsAPickedTagAndATypedOne() {
        val room = chat.server.startConversation("operator@localhost", "conv-11", "vuid-11", 12, 52, firstMessage = "I want a refund")
        // screenMenu returns the close screen itself, built from the intent the chat screen
        // started.
        val close = screenMenu("conv-11", R.id.chat_menu_close)
        // The visitor's message predicts the Refund category: its tag comes first, the website's others by name
        val chips = { close.findViewById<View>(R.id.close_conversation_fragment_tags_chip_group)?.texts() ?: emptyList() }
        // tagList waits for the tags to load, then opens the list of tags not picked yet.
        val list = close.tagList()
        assertEquals(listOf("Refund", "Delivery", "Other"), list.texts())
        // Picks the first row, the predicted Refund tag.
        list.getChildAt(0).performClick()
        settle { "Refund" in chips() }
        // A tag typed in the list's dialog, new to the website, is created when the conversation closes
        assertEquals(listOf("Delivery", "Other"), close.tagList().texts())
        close.findViewById<View>(R.id.conversation_tags_fragment_floating_action_button).performClick()
        // The floating button opens a dialog with a text field for a new tag.
        settle { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestDialog().findViewById<TextView>(R.id.add_conversation_tag_dialog_text_input).text = "Warranty"
        // confirm presses the dialog's positive button, which adds the typed tag as a chip.
        confirm()
        settle { "Warranty" in chips() }
        // The picked tags, in the order picked, before the chip that adds one
        assertEquals(listOf("Refund", "Warranty", "+"), chips())
        // The submit control holds the core module's submit_button, which is what takes the click.
        close.findViewById<View>(R.id.close_conversation_fragment_submit_button).findViewById<View>(com.quavitro.messenger.core.R.id.submit_button).performClick()
        // The screen finishes once the closing has been sent.
        settle { close.isFinishing }
        val stored = BackendConversations.of(backend.backend.store)
        // Both tags are stored on the conversation, in the order picked; the typed tag's id is
        // read back from the store, since it is created on closing.
        assertEquals(listOf(2, stored.tags.first { it.name == "Warranty" }.id), stored.conversations["conv-11"]!!.tagIds)
        assertEquals("CLOSED", stored.conversations["conv-11"]!!.state)
        // Closing is also announced in the room.
        assertTrue("conversation_closed" in room.events)
        // The category example is recorded after the screen finishes, so it is polled.
        settle { stored.categoryExamples == listOf(2) }
    }

    /** Opens the close screen's list of the tags not picked yet, once the screen has loaded them. */
    private fun Activity.tagList(): RecyclerView {
        // The loader hides once the tags have loaded; until then, the add chip would have nothing
        // to list.
        settle { findViewById<View>(R.id.close_conversation_activity_loader).visibility == View.GONE }
        findViewById<View>(R.id.close_conversation_fragment_tags_chip_add).performClick()
        // The recycler is polled until it exists and has rows.
        settle { (findViewById<RecyclerView>(R.id.conversation_tags_fragment_recycler)?.childCount ?: 0) > 0 }
        return findViewById(R.id.conversation_tags_fragment_recycler)
    }

    @Test
    fun aChosenDateAndTimeSnoozesTheConversationAndAPastTimeIsRefused() {
        chat.server.startConversation("operator@localhost", "conv-8", "vuid-8", 12, 49)
        // screenMenu opens the snooze screen, and run makes its views the receiver.
        screenMenu("conv-8", R.id.chat_menu_snooze).run {
            // The framework's clock, which tells whether the day picked is today, shows the time of day
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
            // The custom date item opens a date picker dialog.
            findViewById<View>(R.id.snooze_fragment_custom_date).performClick()
            settle { ShadowAlertDialog.getLatestDialog() is DatePickerDialog }
            // Accepts the proposed date, today, which opens the time picker.
            confirm()
            settle { ShadowAlertDialog.getLatestDialog() is TimePickerDialog }
            val picker = ShadowAlertDialog.getLatestDialog() as TimePickerDialog
            // An hour before now, so that the chosen time lies in the past.
            val past = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1) }
            picker.updateTime(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE))
            // Asks to snooze at that time, which should be refused.
            confirm()
            // Runs the main looper for a second so that any reaction to the refusal has happened
            // before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The time picker stays open when the time is refused.
            assertTrue(picker.isShowing)
            // Nothing is sent to the backend for a refused time.
            assertEquals(null, BackendConversations.of(backend.backend.store).conversations["conv-8"]!!.snoozeDelay)
            // The refused time rolls back to the one proposed, an hour from now, which is sent
            confirm()
            // Accepting again sends the snooze, and the screen finishes.
            settle { isFinishing }
        }
        // The delay is stored in seconds: an hour is 3600, and the lower bound leaves up to 100
        // seconds between the proposal and the sending.
        assertTrue(BackendConversations.of(backend.backend.store).conversations["conv-8"]!!.snoozeDelay!! in 3500..3600)
    }

    @Test
    fun theTransferListLeadsToAUsersOrARulesAvailabilityAndTheTransferIsSent() {
        // The group of the conversation's rule, Sales: the users of that group, and the website's other rule, Returns
        assertEquals(1, transferFromTheScreen("conv-9", 50) { it != "Returns" })
        // The Returns rule stores its identifier string as the target.
        assertEquals("5b0f6d2e-1c1a-4a8e-9a51-0d6c0e7a1b03", transferFromTheScreen("conv-15", 55) { it == "Returns" })
    }

    /** Picks the first row of the transfer list whose name fits, sends the transfer once the target shows available; the stored target. */
    private fun transferFromTheScreen(id: String, visitorId: Int, pick: (String) -> Boolean): Any? {
        // Each call starts its own conversation on website 12, with the given number as the
        // visitor id and "vuid-" plus that number as the visitor's uid.
        chat.server.startConversation("operator@localhost", id, "vuid-$visitorId", 12, visitorId)
        val transfer = screenMenu(id, R.id.chat_menu_transfer_visitor)
        val list = transfer.findViewById<RecyclerView>(R.id.transfer_fragment_list)
        // The list must hold exactly four rows before a row is picked, which fixes what the picked
        // rows are chosen from.
        settle { list.childCount == 4 }
        // Picks the first row whose name passes pick; first throws when none does.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { pick(it.findViewById<TextView>(R.id.transferable_item_name).text.toString()) }
        val name = row.findViewById<TextView>(R.id.transferable_item_name).text.toString()
        row.performClick()
        // The detail screen is built by hand from the intent that the row click started.
        val detail = Robolectric.buildActivity(TransferDetailActivity::class.java, shadowOf(transfer).nextStartedActivity).setup().get()
        assertEquals(name, detail.findViewById<TextView>(R.id.transfer_detail_fragment_name).text.toString())
        val status = detail.findViewById<TextView>(R.id.transfer_detail_fragment_status)
        // The submit is pressed only after the status reads available.
        settle { status.text == detail.getString(R.string.transfer_item_status_available) }
        detail.findViewById<View>(R.id.transfer_detail_fragment_submit_button).findViewById<View>(com.quavitro.messenger.core.R.id.submit_button).performClick()
        // The transfer is sent asynchronously, so the store is polled for its target.
        settle { BackendConversations.of(backend.backend.store).conversations[id]!!.transferredTo != null }
        return BackendConversations.of(backend.backend.store).conversations[id]!!.transferredTo
    }

    @Test
    fun aPickedPdfAndAPickedImageAreUploadedAndSentInTheRoom() {
        // Grants storage read access, so the screen goes on to open the picker.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers PickedFiles under the authority picker.test, which the content URIs handed
        // back by attach name.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picker.test")
        val room = chat.server.startConversation("operator@localhost", "conv-10", "vuid-10", 12, 51)
        val screen = open("conv-10")
        // The file button is expected to open a document picker for PDFs.
        screen.findViewById<View>(R.id.file_button).performClick()
        attach(screen, "application/pdf", "manual.pdf")
        screen.findViewById<View>(R.id.image_button).performClick()
        // The image button first shows a dialog of choices.
        settle { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        attach(screen, "image/*", "bike.png")
        // One file_sent event per file, so two in all.
        settle { room.events.count { it == "file_sent" } == 2 }
        // Compared as a set, so upload order does not matter; each content type comes from
        // PickedFiles.getType by file extension.
        assertEquals(setOf("conversations/application/pdf", "conversations/image/png"), backend.backend.store.files.values.map { "${it.path}/${it.contentType}" }.toSet())
    }

    /** Answers the picker the chat screen opens for the given types with the named file. */
    private fun attach(screen: ConversationActivity, types: String, name: String) {
        // Waits until the screen has started a picker for a result.
        settle { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // Takes (consumes) the started picker, so the next attach sees only the following one.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        // The picker must ask for exactly the given MIME types.
        assertEquals(listOf(types), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        // Hands back a content URI that PickedFiles answers by the file name.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picker.test/$name")))
    }

    /** Stands in for the device's document source that a picker hands back: each file by its name, in Download. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * A name ending in .pdf is reported as application/pdf and any other name as image/png; a
         * URI without a path segment makes the `!!` throw.
         */
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".pdf")) "application/pdf" else "image/png"
        /**
         * Ignores projection, selection and sort, and always returns one row: a Download path, the
         * name, and a size of 2048 bytes.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("_data", OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf("/sdcard/Download/${uri.lastPathSegment}", uri.lastPathSegment, 2048L)) }
        /**
         * Writes are not supported: insert returns null, while delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Starts the screen that an item of the chat menu opens, with the extras the chat screen gives it. */
    private fun screenMenu(id: String, item: Int): android.app.Activity {
        // Waits through open for the conversation to be listed, then clicks the menu item.
        val screen = open(id)
        screen.menu(item)
        val intent = shadowOf(screen).nextStartedActivity
        // The started class is found by name through reflection; the unchecked cast assumes it is
        // an Activity.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
    }

    @Test
    fun aBlockedVisitorsConversationClosesWithoutTagsWhereTheWebsiteHasNone() {
        // Website 99 is one with no tags, so closing skips the tag screen.
        val room = chat.server.startConversation("operator@localhost", "conv-5", "vuid-5", 99, 46)
        val screen = open("conv-5")
        // The visitor's profile (its uuid, which the block names) answers the request the screen sends
        Thread.sleep(300)
        screen.menu(R.id.chat_menu_block_visitor)
        // Confirms the block in the first dialog.
        confirm()
        // After the block is stored, a second dialog shows, to close the conversation.
        settle { BackendConversations.of(backend.backend.store).blockedVisitors.isNotEmpty() && ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        // The block names the visitor's uid.
        assertEquals(listOf("vuid-5"), BackendConversations.of(backend.backend.store).blockedVisitors)
        assertTrue("visitor_blocked" in room.events)
        // Confirms the closing in the second dialog.
        confirm()
        // The screen finishes as the closing is sent: the room hears it a moment later
        settle { screen.isFinishing && "conversation_closed" in room.events }
        assertEquals("CLOSED", BackendConversations.of(backend.backend.store).conversations["conv-5"]!!.state)
    }

    @Test
    fun thePastConversationHeaderLoadsEarlierMessagesAndTheMirroringPanelOpens() {
        BackendConversations.of(backend.backend.store).run {
            // A closed earlier conversation of the same visitor, vuid-6, with one message, gives
            // the screen a past conversation to offer.
            add(BackendConversations.Conversation("conv-past", 12, "vuid-6", "CHAT", 40, null, "visitor-vuid-6@localhost", 2, state = "CLOSED"))
            addMessage("conv-past", "Do you ship abroad?", "vuid-6", "VISITOR")
        }
        chat.server.startConversation("operator@localhost", "conv-6", "vuid-6", 12, 47)
        // Waits until the listed conversation carries its past conversations, so the header is
        // present.
        val screen = open("conv-6") { it.uiPastConversation.isNotEmpty() }
        // The header inside the message list holds the core submit_button that loads the earlier
        // messages.
        screen.findViewById<View>(R.id.conversation_fragment_message_list).findViewById<View>(com.quavitro.messenger.core.R.id.submit_button).performClick()
        settle { "Do you ship abroad?" in screen.messages() }

        val mirroring = screen.findViewById<View>(R.id.conversation_fragment_mirroring_view)
        // A website conversation shows the mirroring panel.
        assertEquals(View.VISIBLE, mirroring.visibility)
        mirroring.findViewById<View>(R.id.mirroring_view_link_title_container).performClick()
        // Tapping the title opens the panel's background, and the opening is polled.
        settle { mirroring.findViewById<View>(R.id.mirroring_view_background).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, mirroring.findViewById<View>(R.id.mirroring_view_background).visibility)
    }

    @Test
    fun aSocialConversationShowsTheOffSiteExplanationPanel() {
        // A social conversation comes from the FACEBOOK channel with a first message.
        chat.server.startSocialConversation("operator@localhost", "social-1", "fb-visitor@localhost", 12, "FACEBOOK", "Is it in stock?")
        val screen = open("social-1")
        assertTrue("Is it in stock?" in screen.messages())
        val panel = screen.findViewById<View>(R.id.conversation_fragment_off_site_conversation_explanation_component)
        assertEquals(View.VISIBLE, panel.visibility)
        // An off-site conversation hides the mirroring panel and shows its explanation panel
        // instead.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.conversation_fragment_mirroring_view).visibility)
        panel.findViewById<View>(R.id.offsite_conversation_explanation_view_title_container).performClick()
        // As with mirroring, tapping the title reveals the background.
        settle { panel.findViewById<View>(R.id.offsite_conversation_explanation_view_background).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.offsite_conversation_explanation_view_background).visibility)
    }

    /** Types the text in the chat screen's compose field and taps the translate button; the view of the sheet it shows. */
    private fun ConversationActivity.translationSheet(text: String): View {
        findViewById<TextView>(R.id.compose_edit).text = text
        // The translate button shows only once there is text to translate.
        settle { findViewById<View>(R.id.translate_button).visibility == View.VISIBLE }
        findViewById<View>(R.id.translate_button).performClick()
        // The sheet's view exists only after the fragment has been added and drawn, so it is
        // polled by its tag.
        settle { supportFragmentManager.findFragmentByTag("TranslationBottomSheetDialogFragment")?.view != null }
        return supportFragmentManager.findFragmentByTag("TranslationBottomSheetDialogFragment")!!.requireView()
    }

    @Test
    fun theComposeTextIsTranslatedIntoTheVisitorsLanguageAndSentSo() {
        val room = chat.server.startConversation("operator@localhost", "conv-11", "vuid-11", 12, 52)
        val screen = open("conv-11")
        val languages = conversations.first { it.id == "conv-11" }.languageSettings
        // The sheet's label offers the conversation's default languages.
        val label = screen.translationSheet("Our bikes ship in a day").findViewById<TextView>(R.id.default_languages)
        // Shown as the source display name, an arrow, then the target display name.
        assertEquals("${languages.sourceLanguage.displayValue} → ${languages.targetLanguage.displayValue}", label.text.toString())
        label.performClick()
        // For example, with source code en and target code fr, the compose text becomes "[en>fr]
        // Our bikes ship in a day".
        val translated = "[${languages.sourceLanguage.code}>${languages.targetLanguage.code}] Our bikes ship in a day"
        val compose = screen.findViewById<TextView>(R.id.compose_edit)
        // Picking the default languages replaces the compose text and dismisses the sheet, which
        // detaches the label.
        settle { compose.text.toString() == translated && !label.isAttachedToWindow }
        screen.findViewById<View>(R.id.send_button).performClick()
        settle { room.messages.isNotEmpty() }
        // The room receives only the translated text.
        assertEquals(listOf(translated), room.messages)
        // The row shows the text that the translation was made from, under the operator's language
        settle { "${languages.sourceLanguage.code.uppercase()} - Our bikes ship in a day" in screen.messages() }
    }

    @Test
    fun theTranslationSettingsChangeTheConversationsLanguagesAndTranslateTheVisitorAutomatically() {
        val room = chat.server.startConversation("operator@localhost", "conv-12", "vuid-12", 12, 53)
        val screen = open("conv-12")
        // The operator's language is kept so that the sheet label and the marker can be checked
        // after the change.
        val mine = conversations.first { it.id == "conv-12" }.languageSettings.sourceLanguage
        val sheet = screen.translationSheet("Hello")
        // Other languages starts the translation settings for a result.
        sheet.findViewById<View>(R.id.other_languages).performClick()
        // Consumes the started intent; it is needed again to deliver the result.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        // The settings screen is built by hand from that intent.
        val settings = Robolectric.buildActivity(TranslationSettingsActivity::class.java, started).setup().get()
        // The visitor's language, picked from the languages list, then automatic translation
        settings.findViewById<View>(R.id.target_language).performClick()
        // Display name of the language with code de, as the list shows it.
        val german = Language("de").displayValue
        // Typed in the list's search field: a phone's screen shows only the list's first languages
        settle { settings.findViewById<View>(R.id.search_view) != null }
        // Filtering by the display name brings German into the rows drawn in the test's window.
        settings.findViewById<SearchView>(R.id.search_view).setQuery(german, false)
        settle { settings.findViewById<View>(R.id.languages_recycler)?.texts()?.contains(german) == true }
        (settings.findViewById<View>(R.id.languages_recycler).findViewWithText(german).parent as View).performClick()
        // The language list closes once a language is picked.
        settle { settings.findViewById<View>(R.id.languages_recycler) == null }
        settings.findViewById<View>(R.id.automatic_translation_switch).performClick()
        // Going back sets the result that holds the chosen settings.
        settings.onBackPressed()
        // Robolectric does not pass the result on by itself, so the settings result is handed to
        // the chat screen here.
        shadowOf(screen).receiveResult(started, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        // The sheet that is still open shows the new pair: the operator's language and German.
        assertEquals("${mine.displayValue} → $german", sheet.findViewById<TextView>(R.id.default_languages).text.toString())
        chat.server.visitorSays(room, "Ein rotes Fahrrad")
        // With automatic translation on, the visitor's German message shows translated into the
        // operator's language without any tap.
        settle { screen.messages().any { it.endsWith("[de>${mine.code}] Ein rotes Fahrrad") } }
    }
}
