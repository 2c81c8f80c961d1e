/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.payu.crashlogger

import android.util.Log

internal object Logger {

    private const val TAG = "PayUCrashLogger"

    fun i(message: String) {
        Log.i(TAG, message)
    }
}
