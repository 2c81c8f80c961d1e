/*
 * Checks that an EventId prints its UUID as 32 hex digits without dashes, compares and hashes by
 * that UUID, and that two fresh ids differ.
 */
package com.payu.crashlogger.request

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class EventIdTest {

    @Test
    fun followsItsUuid() {
        val uuid = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")
        assertEquals("0f8fad5bd9cb469fa16570867728950e", EventId(uuid).toString())
        assertEquals(EventId(uuid), EventId(UUID.fromString(uuid.toString())))
        assertEquals(EventId(uuid).hashCode(), EventId(uuid).hashCode())
        assertNotEquals(EventId(), EventId())
    }
}
