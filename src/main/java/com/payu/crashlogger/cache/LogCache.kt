/*
 * Stores a batch of log entries as one JSON array string under a single key in private shared
 * preferences, behind a lazily created process-wide instance. saveLogs overwrites the stored
 * array, while popLogs returns it and then blanks the key, so each batch is handed out once. Both
 * methods are synchronized on the instance.
 */
package com.payu.crashlogger.cache

import android.content.Context

import org.json.JSONArray

class LogCache(context: Context) {

    private val prefs = context.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)
    private val editor = prefs?.edit()

    private fun putLogs(value: String?): Boolean? {
        editor?.putString(KEY_PAYU_LOGS, value)
        return editor?.commit()
    }

    @Synchronized
    fun popLogs(): JSONArray? {
        var payuLogs = JSONArray()
        // Read stored logs into a JSONArray
        val storedPayUData = try {
            prefs?.getString(KEY_PAYU_LOGS, "") ?: ""
        } catch (e: Exception) {
            prefs?.edit()?.clear()?.apply()
            ""
        }
        if (storedPayUData.isNotEmpty()) {
            try {
                payuLogs = JSONArray(storedPayUData)
            } catch (e: Exception) {
                // Unparseable text yields null and stays stored, because returning here skips the
                // clear below.
                return null
            }
        }
        // Clear the stored logs
        putLogs("")
        return payuLogs
    }

    @Synchronized
    fun saveLogs(data: JSONArray) {
        putLogs(data.toString())
    }

    companion object {

        private const val KEY_PAYU_LOGS = "KEY_PAYU_LOGS"

        @Volatile
        private var instance: LogCache? = null

        fun getInstance(context: Context): LogCache? = try {
            instance ?: synchronized(this) {
                // The second null check, made under the lock, keeps two threads from each building
                // an instance.
                instance ?: LogCache(context).also { instance = it }
            }
        } catch (e: Exception) {
            null
        }
    }

}
