/*
 * Holds the build, identifier and version strings that describe the app.
 */
package com.payu.crashlogger.request

data class App(
    val app_build: String,
    val app_identifier: String,
    val app_version: String
)
