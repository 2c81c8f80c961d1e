/*
 * Checks LogCache against Robolectric's shared preferences: a saved JSON array of logs comes back
 * once, and stored values it cannot read are answered as shown below.
 */
package com.payu.crashlogger.cache

import android.content.Context
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogCacheTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The test relies on LogCache using this file, so the tests can plant raw values under its
     * key.
     */
    private val prefs = context.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)

    @Test
    fun savedLogsArePoppedInOrderOnce() {
        val cache = LogCache.getInstance(context)!!
        assertSame(cache, LogCache.getInstance(context))
        cache.saveLogs(JSONArray().put("first").put("second"))
        assertEquals("[\"first\",\"second\"]", cache.popLogs().toString())
        // A pop removes the stored logs, so a second pop gives an empty array rather than null.
        assertEquals(0, cache.popLogs()!!.length())
    }

    @Test
    fun storedValueThatIsNoArrayGivesNull() {
        prefs.edit().putString("KEY_PAYU_LOGS", "{not json").commit()
        assertNull(LogCache(context).popLogs())
    }

    @Test
    fun failedReadGivesEmptyArrayAndWipesOtherKeys() {
        // An int under the log key cannot be read as a string, and the test expects an empty array
        // with the whole file cleared, unrelated key included.
        prefs.edit().putInt("KEY_PAYU_LOGS", 7).putString("other", "kept?").commit()
        assertEquals(0, LogCache(context).popLogs()!!.length())
        assertFalse(prefs.contains("other"))
    }
}
