package com.quavitro.messenger.activities

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitro.messenger.App
import com.quavitro.messenger.R
import com.quavitro.messenger.account.events.LogoutEvent
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.login.activities.LoginActivity
import com.quavitro.messenger.services.QuaviTroConversationService
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen, in App, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner::class)
class QuaviTroMainActivityTest {

    private val backend = BackendRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(ChatRule(backend))

    private fun start(email: String, password: String): QuaviTroMainActivity {
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn(email, password)
        AccountService().getAccount()
        waitUntil { websites }
        return Robolectric.buildActivity(QuaviTroMainActivity::class.java).setup().get()
    }

    private val QuaviTroMainActivity.tabs get() = findViewById<BottomNavigationView>(R.id.main_navigation_view)

    @Test
    fun expertHasFourTabsSwitchesThemAndTheChatServiceStarts() {
        val main = start("expert@example.test", "expert-pass")
        assertEquals(4, main.tabs.menu.size())
        assertTrue(App.authenticated)
        assertEquals(QuaviTroConversationService::class.java.name, shadowOf(main).nextStartedService.component!!.className)

        main.tabs.selectedItemId = R.id.navigation_activity_item
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.main_activity_content && !it.isHidden }
        assertEquals(listOf("ActivityFragment"), shown.map { it.javaClass.simpleName })
    }

    @Test
    fun operatorHasNoFeedTabAndLogoutReturnsToTheLogin() {
        val main = start("operator@example.test", "operator-pass")
        assertEquals(3, main.tabs.menu.size())

        sendEvent(LogoutEvent())
        waitUntil { main.isFinishing }
        assertFalse(App.authenticated)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(LoginActivity.State.LOGOUT.ordinal, next.getIntExtra(LoginActivity.STATE_EXTRA, -1))
    }
}
