// Stand-in for the Sentry server, for the tests only: a store endpoint served over HTTPS on localhost.
package com.payu.crashlogger.stubs

import java.net.InetAddress
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps each event posted with [key] in [events] and answers with its id; a wrong key gets 401 and
 * a body that is not a JSON object gets 400.
 */
class SentryStub(private val key: String) : Dispatcher() {

    val events = mutableListOf<JSONObject>()
    private val server = MockWebServer()

    /** Starts serving on a free port, makes HttpsURLConnection trust it, and gives the store URL. */
    fun start(project: String): String {
        val host = InetAddress.getByName("localhost").canonicalHostName
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName(host).build()
        val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        val clientCertificates = HandshakeCertificates.Builder()
            .addTrustedCertificate(certificate.certificate).build()
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
        server.useHttps(serverCertificates.sslSocketFactory(), false)
        server.dispatcher = this
        server.start()
        return server.url("/api/$project/store/").toString()
    }

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val auth = request.getHeader("X-Sentry-Auth").orEmpty()
        if (Regex("sentry_key=([^,]*)").find(auth)?.groupValues?.get(1) != key) {
            return MockResponse().setResponseCode(401)
        }
        val event = try {
            JSONObject(request.body.readUtf8())
        } catch (e: JSONException) {
            return MockResponse().setResponseCode(400)
        }
        synchronized(events) { events.add(event) }
        return MockResponse().setBody(JSONObject().put("id", event.optString("event_id")).toString())
    }
}
