/*
 * Checks ConnectionBleStrategy's flag lookup: each entry's flag maps back to that entry, and an
 * unknown flag returns the entry the lookup is called on.
 */
package cn.allenex.ble.api

import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectionBleStrategyTest {

    @Test
    fun flagMapsToItsStrategy() {
        // The receiver is always SCAN_AND_CONNECT_HIGH_SIGNAL, so for every other entry a pass
        // shows the flag was matched rather than the fallback taken.
        ConnectionBleStrategy.entries.forEach { strategy ->
            assertEquals(strategy, ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL.getConnectionBleStrategy(strategy.flag))
        }
    }

    @Test
    fun unknownFlagGivesTheStrategyItIsAskedOn() {
        assertEquals(ConnectionBleStrategy.CONNECT_BONDED, ConnectionBleStrategy.CONNECT_BONDED.getConnectionBleStrategy(-99))
        assertEquals(ConnectionBleStrategy.CONNECT_DEVICE_MAC, ConnectionBleStrategy.CONNECT_DEVICE_MAC.getConnectionBleStrategy(-99))
    }
}
