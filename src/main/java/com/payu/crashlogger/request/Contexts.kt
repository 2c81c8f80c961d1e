/*
 * Groups the app, device and OS details into one immutable value.
 */
package com.payu.crashlogger.request

data class Contexts(
    val app: App,
    val device: Device,
    val os: Os
)
