/*
 * Posts a JSON body over HTTPS with Sentry-style auth headers and parses the reply as JSON. One
 * guarded block opens, configures and writes the connection, and its finally closes the output
 * stream. A second block then reads the response. What it returns depends on the outcome: an empty
 * object if setup failed, the original params on a non-200 status, null if reading or parsing
 * throws, and otherwise the parsed reply.
 */
package com.payu.crashlogger.network

import com.payu.crashlogger.Logger

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

internal object HttpSender {

    /**
     * Lines are joined without separators, so line breaks in the reply are dropped.
     */
    private fun BufferedInputStream.readStream(): String {
        val result = StringBuilder()
        BufferedReader(InputStreamReader(this)).forEachLine { result.append(it) }
        return result.toString()
    }

    fun post(urlAddress: String?, params: JSONObject?, timeout: Int, projectAuth: String?): JSONObject? {

        var responseObj = JSONObject()
        val stringParams: String? = params?.toString()
        var outputStream : OutputStream? = null

        val urlConnection : HttpsURLConnection? = try {
            val url = java.net.URL(urlAddress)
            (url.openConnection() as HttpsURLConnection).apply {
                doOutput = true
                requestMethod = "POST"
                // A timeout of -1 leaves the connection's default connect timeout in place.
                if (timeout != -1) {
                    connectTimeout = timeout
                }
                setRequestProperty(
                    "Content-Type",
                    "application/x-www-form-urlencoded"
                )

                setRequestProperty(
                    "X-Sentry-Auth",
                    "Sentry sentry_version=7,sentry_client=com.payu.crashlogger/1.1.9,sentry_key=$projectAuth"
                )
                // When params is null, no body is written and no Content-Length is set.
                stringParams?.toByteArray(Charsets.UTF_8)?.let {
                    setRequestProperty("Content-Length", it.size.toString())
                    outputStream = this.outputStream
                    outputStream?.write(it)
                }
            }
        } catch (e: Exception) {
            Logger.i("Ex ${e.message}")
            null
        } finally {
            closeQuietly(outputStream)
        }

        var inputStream: BufferedInputStream? = null
        try {
            if (urlConnection == null) {
                Logger.i("Http null")
                return responseObj
            }
            Logger.i("Http Call to Server")
            // Reading responseCode is what sends the request and waits for the server's status.
            if (urlConnection.responseCode != HttpsURLConnection.HTTP_OK) {
                Logger.i("Error ")
                return params
            }
            // The body is read only on HTTP 200, and it must be a JSON object or the catch returns
            // null.
            inputStream = BufferedInputStream(urlConnection.inputStream)
            val response = inputStream.readStream()
            responseObj = JSONObject(response)
            Logger.i("Data $response")
            Logger.i("response $responseObj")
            Logger.i("Http Response ${urlConnection.responseCode}")
        } catch (e: Exception) {
            Logger.i("Ex ${e.message}")
            return null
        } finally {
            closeQuietly(inputStream)
        }
        return responseObj
    }

    /**
     * Only IOException is caught here, and it is logged rather than rethrown.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            Logger.i("Ex ${e.message}")
        }
    }
}
