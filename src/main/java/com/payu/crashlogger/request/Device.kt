/*
 * Immutable device description that, as a data class, compares and prints by value.
 */
package com.payu.crashlogger.request

data class Device(
    val family: String,
    val manufacturer: String,
    val model: String,
    val model_id: String
)
