/*
 * The start: the host's part, Robolectric playing the phone. It runs the program from the manifest's launcher, in App,
 * against the backend, chat and mirroring stand-ins, and reads a user's acts from standard input, one a line:
 *   tap TEXT            touches the visible view that shows TEXT, or whose hint or content description is TEXT
 *   type HINT = TEXT    enters TEXT in the visible field with that hint
 *   back                presses the back key
 * After each act it prints the shown activity, the visible texts, and writes the screen to target/start/. Not a test:
 * the README's "Start" runs it with JUnit's core.
 */
package com.quavitro.messenger.stubs

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.quavitro.messenger.R
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import com.quavitro.messenger.stubs.mirroring.MirroringRule
import java.io.File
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowUiAutomation
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {

    private val backend = BackendRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(ChatRule(backend)).around(MirroringRule(backend))

    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val services = mutableListOf<ServiceController<out Service>>()
    private var screens = 0

    @Test
    fun run() {
        // Where the host differs from a phone: its media player plays the app's own sounds, and spinners select as a device's do
        R.raw::class.java.fields.map { it.getInt(null) }.filter { TypedValue().apply { app.resources.getValue(it, this, true) }.string.endsWith(".wav") }
            .forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$it"), ShadowMediaPlayer.MediaInfo()) }
        System.setProperty("robolectric.useRealSpinnerSelection", "true")

        launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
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
                for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) ShadowUiAutomation.injectInputEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
                true
            }
            else -> false
        }
        if (!done) println("? not done (acts: tap TEXT, type HINT = TEXT, back; TEXT and HINT as shown on the screen)")
    }

    /** Touches the middle of the view, scrolled into the screen, as a finger does. */
    private fun tap(view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    /** The shown windows, top first: the top activity's, its dialogs and pop-ups. */
    private fun windows(): List<View> {
        val below = activities.dropLast(1).map { it.get().window.decorView }
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.map { global.getRootView(it) }.filter { it.isShown && it !in below }.reversed()
    }

    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun find(label: String) = windows().flatMap { views(it) }.firstOrNull { v ->
        listOf((v as? TextView)?.text, (v as? TextView)?.hint, v.contentDescription).any { it?.toString().equals(label, ignoreCase = true) }
    }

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
        while (activities.isNotEmpty() && System.currentTimeMillis() - since < 3_000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            follow()
            val now = activities.lastOrNull()?.get()?.javaClass?.name + texts()
            if (now != last) since = System.currentTimeMillis()
            last = now
        }
        if (activities.isNotEmpty()) show() else println("== no activity left: the app has closed")
    }

    private fun follow() {
        generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            val running = services.firstOrNull { it.get().javaClass.name == intent.component!!.className }
            @Suppress("UNCHECKED_CAST")
            running?.get()?.onStartCommand(intent, 0, services.size + 1)
                ?: services.add(Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, services.size + 1))
        }
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.forEach { it.get().finish() }
            activities.lastOrNull()?.pause()
            launch(intent)
            activities.dropLast(1).lastOrNull()?.stop()
        }
        activities.filter { it.get().isFinishing }.forEach { finished ->
            val top = finished == activities.last()
            activities.remove(finished)
            (if (top) finished.pause().stop() else finished).destroy()
            // the system closes the windows that the activity left open, its dialogs
            WindowManagerGlobal.getInstance().closeAll(finished.get().activityToken, finished.get().javaClass.name, "Activity")
            if (top) activities.lastOrNull()?.restart()?.resume()?.topActivityResumed(true)
        }
    }

    /** Starts the activity that the intent names or resolves to, as the system does. */
    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        activities += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, Intent(intent).setClassName(app, name)).setup()
    }

    private fun show() {
        val shown = activities.last().get()
        println("== ${shown.javaClass.name}")
        texts().forEach { println("   $it") }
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
