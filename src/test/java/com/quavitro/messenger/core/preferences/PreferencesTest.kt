/*
 * Checks the preference helpers, with the library initialised on the test application context
 * before each test. Plain values come back with the type they were stored with, and secured values
 * live apart from plain ones.
 */
package com.quavitro.messenger.core.preferences

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    @Before
    fun setUp() {
        initPreferencesLibrary(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun valuesAreReadBackWithTheTypeOfTheDefault() {
        setPreference("string", "value")
        setPreference("int", 3)
        setPreference("long", 4L)
        setPreference("boolean", true)
        setPreference("float", 1.5f)

        assertEquals("value", getPreference("string", ""))
        // The type argument picks the typed read, and each value comes back as the type it was
        // stored with.
        assertEquals(3, getPreference<Int>("int", 0))
        assertEquals(4L, getPreference<Long>("long", 0L))
        assertEquals(true, getPreference("boolean", false))
        assertEquals(1.5f, getPreference<Float>("float", 0f))
        // An unknown key yields the given default.
        assertEquals("default", getPreference("missing", "default"))

        removePreference("string")
        assertEquals("", getPreference("string", ""))
    }

    @Test
    fun securedValuesAreKeptApartAndClearedTogether() {
        setSecuredPreference("token", "secret")
        setPreference("plain", "kept")

        assertEquals("secret", getSecuredPreference("token", ""))
        // A secured key is not visible through the plain getter.
        assertEquals("", getPreference("token", ""))

        // Clearing secured values leaves plain ones in place.
        clearSecuredPreferences()
        assertEquals("", getSecuredPreference("token", ""))
        assertEquals("kept", getPreference("plain", ""))

        setSecuredPreference("token", "again")
        removeSecuredPreference("token")
        // After removal, the secured getter falls back to the given default.
        assertEquals("none", getSecuredPreference("token", "none"))
    }
}
