/*
 * Checks that PreviewLinkView fetches a page from a MockWebServer and shows its title and
 * description. A later view for the same link in different letter case takes the preview from
 * PreviewLinkStore without a second request.
 */
package com.quavitro.messenger.core.components.preview

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewLinkViewTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        // Empties the shared store so a preview kept by one test does not spare the next one its
        // request.
        PreviewLinkStore.clear()
    }

    /**
     * Polls up to 100 times, 20 ms apart, running queued main-thread work each round so a posted
     * result gets shown. Returns the text even if it is still empty, so the assertion reports it.
     */
    private fun PreviewLinkView.waitForTitle(): String {
        val title = findViewById<TextView>(R.id.preview_link_title)
        repeat(100) {
            if (title.text.isNotEmpty()) return title.text.toString()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return title.text.toString()
    }

    @Test
    fun aCrawledPageIsShownAndKeptForTheSameLinkInAnyCase() {
        server.enqueue(MockResponse().setBody(
            """<html><head><title>Plain title</title><meta property="og:title" content="Spring sale" />
               <meta name="description" content="All shoes at half price" /></head><body></body></html>"""
        ))
        server.start()
        val link = server.url("/Sale").toString()
        val view = PreviewLinkView(ApplicationProvider.getApplicationContext())

        view.loadContent(link)
        // The og:title meta wins over the page's title element.
        assertEquals("Spring sale", view.waitForTitle())
        assertEquals("All shoes at half price", view.findViewById<TextView>(R.id.preview_link_description).text.toString())

        val again = PreviewLinkView(ApplicationProvider.getApplicationContext())
        again.loadContent(link.uppercase())
        // Read right after loadContent with no idling, so the stored preview has to be applied at
        // once.
        assertEquals("Spring sale", again.findViewById<TextView>(R.id.preview_link_title).text.toString())
        // A single request in all shows that the uppercased link matched the stored preview.
        assertEquals(1, server.requestCount)
    }
}
