/*
 * Drives the full-screen media viewer under Robolectric with three PNG files written to the cache
 * directory, a start position of 1 and a map of per-index positions. The test checks that the
 * pager opens on page 1, moves to page 2 with a right arrow scroll, and starts finishing after
 * back is pressed. After each step the paused main looper is idled, because pager and activity
 * updates wait in its queue.
 */
package com.quavitro.messenger.core.common.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.models.MediaPositions
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaActivityTest {

    @Test
    fun opensOnThePositionPagesToTheNextAndClosesOnBack() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        initPreferencesLibrary(context)
        val medias = arrayListOf<Media>()
        val positions = HashMap<Int, MediaPositions>()
        repeat(3) { index ->
            val file = File(context.cacheDir, "media$index.png")
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            medias.add(Media(file.toURI().toString(), "image/png"))
            // The first value steps by 50 per index, giving 10, 60 and 110. The last two, 40 and
            // 30, match each bitmap's size.
            positions[index] = MediaPositions(10 + index * 50, 100, 40, 30)
        }
        val intent = Intent(context, MediaActivity::class.java)
            .putExtra(MediaActivity.MEDIAS_EXTRA, medias)
            .putExtra(MediaActivity.POSITION_EXTRA, 1)
            .putExtra(MediaActivity.VIEWS_EXTRA, positions)
            .putExtra(MediaActivity.CONTAINER_VIEW_WIDTH, 480)
            .putExtra(MediaActivity.CONTAINER_VIEW_HEIGHT, 800)

        ActivityScenario.launch<MediaActivity>(intent).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val pager = activity.findViewById<ViewPager>(R.id.media_pager)
            assertEquals(3, pager.adapter!!.count)
            assertEquals(1, pager.currentItem)

            pager.arrowScroll(android.view.View.FOCUS_RIGHT)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(2, pager.currentItem)

            activity.onBackPressed()
            // The image is loaded again and shrinks back onto its thumbnail before the viewer finishes.
            var waited = 0
            // Runs at most 100 rounds. The real sleep gives work off the main thread time to run,
            // and idleFor moves the main looper's clock 100 ms so delayed callbacks fire, up to 10
            // s of looper time in all.
            while (!activity.isFinishing && waited++ < 100) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            assertTrue(activity.isFinishing)
        }
    }
}
