/*
 * Wraps a UUID, generated at random when none is given, as an identifier. Its equality and hash
 * follow the UUID, and its text form is the 32 hex digits without hyphens.
 */
package com.payu.crashlogger.request

import java.util.UUID

class EventId(uuid: UUID? = null) {

    private val uuid = uuid ?: UUID.randomUUID()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventId

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return uuid.toString().replace("-", "")
    }
}
