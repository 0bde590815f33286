/*
 * The start: the host's part, Robolectric playing the phone. It runs the program from the manifest's launcher, in App,
 * against the backend, chat and mirroring stand-ins, and reads a user's acts from standard input, one a line:
 *   tap TEXT            touches the visible view that shows TEXT, or whose hint or content description is TEXT
 *   type HINT = TEXT    enters TEXT in the visible field with that hint
 *   back                presses the back key
 *   visitor TEXT        a visitor of a website that the signed-in user serves writes TEXT (the first opens a conversation)
 *   pick PATH           the picker that the app waits for answers with the file at PATH
 * After each act it prints the shown activity, the visible texts (and those that came and went), and writes the screen to
 * target/start/. A finished screen's result goes to the screen that asked for it; what the app asks of another app is
 * printed. The app holds the permissions that its manifest declares, as allowed by the user. Not a test: the README's
 * "Start" runs it with JUnit's core.
 */
package com.quavitro.messenger.stubs

import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.OpenableColumns
import android.util.TypedValue
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.ViewRootImpl
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.quavitro.messenger.R
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import com.quavitro.messenger.stubs.chat.ChatServer
import com.quavitro.messenger.stubs.mirroring.MirroringRule
import java.io.File
import java.net.URLConnection
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {

    private val backend = BackendRule()
    private val chat = ChatRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat).around(MirroringRule(backend))

    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val services = mutableListOf<ServiceController<out Service>>()
    private var screens = 0
    /** Who asked for a result: a started screen's requester and request, and the screen waiting for a picker. */
    private val requesters = mutableMapOf<ActivityController<out Activity>, Pair<ActivityController<out Activity>, Intent>>()
    private var picker: Pair<ActivityController<out Activity>, Intent>? = null
    private var room: ChatServer.Room? = null

    @Test
    fun run() {
        // Where the host differs from a phone: its media player plays the app's own sounds, and spinners select as a device's do
        R.raw::class.java.fields.map { it.getInt(null) }.filter { TypedValue().apply { app.resources.getValue(it, this, true) }.string.endsWith(".wav") }
            .forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$it"), ShadowMediaPlayer.MediaInfo()) }
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        Robolectric.setupContentProvider(Picked::class.java, Picked.AUTHORITY)

        launch(null, IntentForResult(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null))
        settle()
        System.`in`.bufferedReader().lineSequence().filter { it.isNotBlank() }.takeWhile { activities.isNotEmpty() }.forEach { line ->
            println("> $line")
            act(line.trim())
            settle()
        }
        activities.reversed().forEach { it.pause().stop().destroy() }
        services.forEach { it.destroy() }
    }

    private fun act(line: String) {
        val (verb, rest) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val done = when (verb) {
            "tap" -> find(rest)?.also { tap(it) } != null
            "type" -> rest.split(" = ", limit = 2).takeIf { it.size == 2 }?.let { (hint, text) ->
                windows().flatMap { views(it) }.filterIsInstance<EditText>().firstOrNull { it.hint?.toString().equals(hint, ignoreCase = true) }
                    ?.apply { requestFocus(); setText(text) }
            } != null
            "back" -> {
                for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) windows().first().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
                true
            }
            "visitor" -> backend.backend.store.run { tokens.values.maxByOrNull { it.expiresAt }?.let { user(it.userId) } }?.let { user ->
                room?.let { chat.server.visitorSays(it, rest) }
                    ?: chat.server.startConversation(user.jid, "start-visitor", "start-visitor", user.websiteIds.first(), 1, firstMessage = rest).also { room = it }
            } != null
            "pick" -> picker?.let { (screen, request) ->
                picker = null
                shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://${Picked.AUTHORITY}${File(rest).absolutePath}")))
            } != null
            else -> false
        }
        if (!done) println("? not done (acts: tap TEXT, type HINT = TEXT, back, visitor TEXT, pick PATH; TEXT and HINT as shown on the screen)")
    }

    /**
     * Touches the middle of the view, scrolled into the screen, as a finger does: the shown window on top that holds the
     * point, or a modal one (a dialog, which a touch outside cancels), takes it; the back key too goes to the shown window
     * on top. Not through Robolectric's UI automation, which gives them to a dialog that a stopped screen hid (the
     * translation sheet under the translation settings).
     */
    private fun tap(view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val (x, y) = at[0] + view.width / 2 to at[1] + view.height / 2
        fun origin(window: View) = IntArray(2).also { window.getLocationOnScreen(it) }
        val window = windows().first { w ->
            (w.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL == 0 ||
                origin(w).let { android.graphics.Rect(it[0], it[1], it[0] + w.width, it[1] + w.height).contains(x, y) }
        }
        val (left, top) = origin(window).let { it[0] to it[1] }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            (window.parent as ViewRootImpl).dispatchInputEvent(MotionEvent.obtain(time, time, action, (x - left).toFloat(), (y - top).toFloat(), 0)
                .apply { source = InputDevice.SOURCE_TOUCHSCREEN })
    }

    /** The shown windows, top first: the top activity's, its dialogs and pop-ups. */
    private fun windows(): List<View> {
        val below = activities.dropLast(1).map { it.get().window.decorView }
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.map { global.getRootView(it) }.filter { it.isShown && it !in below }.reversed()
    }

    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The view that shows the label; of several, one that takes a tap (a button before a title of the same words). */
    private fun find(label: String) = windows().flatMap { views(it) }.filter { v ->
        listOf((v as? TextView)?.text, (v as? TextView)?.hint, v.contentDescription).any { it?.toString().equals(label, ignoreCase = true) }
    }.let { found -> found.firstOrNull { it.isClickable } ?: found.firstOrNull() }

    private fun texts() = windows().flatMap { views(it) }.mapNotNull { v ->
        val shown = (v as? TextView)?.let { (it.transformationMethod?.getTransformation(it.text, it) ?: it.text).toString() }
        when {
            v is EditText -> "[${v.hint ?: ""}] $shown"
            !shown.isNullOrBlank() -> shown
            v !is ViewGroup && !v.contentDescription.isNullOrBlank() -> "(${v.contentDescription})"
            else -> null
        }
    }

    /** Runs the main looper until the screen has not changed for 3 s, following the activities and services the app starts. */
    private fun settle() {
        var last = ""
        var since = System.currentTimeMillis()
        val end = since + 30_000
        val before = if (activities.isEmpty()) emptySet() else texts().toSet()
        val passing = linkedSetOf<String>()
        while (activities.isNotEmpty() && System.currentTimeMillis() - since < 3_000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            follow()
            val top = activities.lastOrNull()?.get()?.javaClass?.name
            val now = top + texts().also { if (!last.startsWith("$top[")) passing.clear(); passing += it }
            // a ticking count (a conversation's waiting time) is no change
            if (masked(now) != masked(last)) since = System.currentTimeMillis()
            last = now
        }
        if (activities.isNotEmpty()) show(passing - before) else println("== no activity left: the app has closed")
    }

    private fun follow() {
        generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            val running = services.firstOrNull { it.get().javaClass.name == intent.component!!.className }
            @Suppress("UNCHECKED_CAST")
            running?.get()?.onStartCommand(intent, 0, services.size + 1)
                ?: services.add(Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, services.size + 1))
        }
        generateSequence { activities.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivityForResult } }.forEach { started ->
            if (started.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.forEach { it.get().finish() }
            launch(activities.lastOrNull(), started)
        }
        activities.filter { it.get().isFinishing }.forEach { finished ->
            val top = finished == activities.last()
            activities.remove(finished)
            (if (top) finished.pause().stop() else finished).destroy()
            requesters.remove(finished)?.takeIf { (requester, _) -> requester in activities }?.let { (requester, request) ->
                shadowOf(requester.get()).receiveResult(request, shadowOf(finished.get()).resultCode, shadowOf(finished.get()).resultIntent)
            }
            // the system closes the windows that the activity left open, its dialogs
            WindowManagerGlobal.getInstance().closeAll(finished.get().activityToken, finished.get().javaClass.name, "Activity")
            if (top) activities.lastOrNull()?.restart()?.resume()?.topActivityResumed(true)
        }
    }

    /**
     * Starts the activity of the app that the intent names or resolves to above the requester, as the system does. What no
     * activity of the app takes goes to another app: it is printed, and a picker's requester waits for `pick`.
     */
    private fun launch(requester: ActivityController<out Activity>?, started: IntentForResult) {
        val intent = started.intent
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            val asked = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
            println("-> another app: ${asked.action} ${asked.dataString ?: asked.type ?: ""}")
            if (started.requestCode >= 0 && asked.action == Intent.ACTION_GET_CONTENT) picker = requester!! to intent
            return
        }
        requester?.pause()
        @Suppress("UNCHECKED_CAST")
        activities += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, Intent(intent).setClassName(app, name)).setup()
        if (requester != null && started.requestCode >= 0) requesters[activities.last()] = requester to intent
        requester?.stop()
    }

    private companion object {
        val DIGITS = Regex("\\d+")

        /** The text with its counts masked: a count that ticks is the same text. */
        fun masked(text: String) = text.replace(DIGITS, "#")
    }

    /** The phone's documents for a picked file (`content://start.picked/PATH`): its type, name, size and path. */
    class Picked : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(uri.path)
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = File(uri.path!!).let {
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "_data")).apply { addRow(arrayOf(it.name, it.length(), it.path)) }
        }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

        companion object {
            const val AUTHORITY = "start.picked"
        }
    }

    /** Prints the shown activity, its texts and those of `passing` that went, and writes the screen's PNG. */
    private fun show(passing: Collection<String>) {
        val shown = activities.last().get()
        println("== ${shown.javaClass.name}")
        val texts = texts()
        texts.forEach { println("   $it") }
        val stayed = texts.map { masked(it) }.toSet()
        passing.filter { masked(it) !in stayed }.distinctBy { masked(it) }.takeIf { it.isNotEmpty() }?.let { println("   came and went: ${it.joinToString(" | ")}") }
        val file = File("target/start/%02d-%s.png".format(++screens, shown.javaClass.simpleName)).apply { parentFile!!.mkdirs() }
        val decor = shown.window.decorView
        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        Canvas(screen).apply {
            for (window in windows().reversed()) {
                if ((window.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) drawColor(0x80000000.toInt())
                val at = IntArray(2).also { window.getLocationOnScreen(it) }
                save(); translate(at[0].toFloat(), at[1].toFloat()); window.draw(this); restore()
            }
        }
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   -> ${file.path}")
    }
}
