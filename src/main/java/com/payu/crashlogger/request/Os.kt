/*
 * Holds the OS build, kernel version, name and version strings.
 */
package com.payu.crashlogger.request

data class Os(
    val build: String,
    val kernel_version: String,
    val name: String,
    val version: String
)
