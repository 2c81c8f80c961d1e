/*
 * Posts JSON events through HttpSender to a local HTTPS SentryStub and checks the reply: the
 * stub's id on success, the same params object when rejected, and an empty object when nothing
 * answers.
 */
package com.payu.crashlogger.network

import com.payu.crashlogger.request.EventId
import com.payu.crashlogger.stubs.SentryStub
import java.net.ServerSocket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpSenderTest {

    private val sentry = SentryStub("public-key")
    /**
     * start makes HttpsURLConnection trust the stub's certificate, so it must run before any post.
     */
    private val url = sentry.start("42")

    @After
    fun stop() = sentry.stop()

    private fun event() = JSONObject().put("event_id", EventId().toString()).put("level", "error")

    @Test
    fun postedEventIsStoredAndItsIdGivenBack() {
        val event = event()
        val reply = HttpSender.post(url, event, 5000, "public-key")
        assertEquals(event.getString("event_id"), reply!!.getString("id"))
        assertEquals(event.toString(), sentry.events.single().toString())
    }

    @Test
    fun failedPostsGiveParamsOrEmptyObject() {
        val event = event()
        // The wrong key draws a 401, and HttpSender then hands back the very event it was given.
        assertSame(event, HttpSender.post(url, event, 5000, "wrong-key"))
        // Port 0 binds a free port that is closed at once, so nothing is likely listening there.
        val port = ServerSocket(0).use { it.localPort }
        assertEquals(0, HttpSender.post("https://localhost:$port/api/42/store/", event, 5000, "public-key")!!.length())
        assertEquals(0, sentry.events.size)
    }
}
