/*
 * Checks the two FastBle callback adapters. The read one passes the bytes to success and the
 * exception's message to failure, and the write one only logs each outcome under the tag
 * "cpTest11".
 */
package cn.allenex.ble

import com.clj.fastble.exception.BleException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FastBleManagerCallbackTest {

    @Test
    fun readCallbackHandsBytesToSuccessAndTheErrorTextToFailure() {
        val read = mutableListOf<ByteArray>()
        val failures = mutableListOf<String>()
        val callback = FastBleManagerReadCallback({ read.add(it) }, { failures.add(it) })
        callback.onReadSuccess(byteArrayOf(1, 2))
        callback.onReadFailure(BleException("gatt timeout"))
        assertArrayEquals(byteArrayOf(1, 2), read.single())
        assertEquals(listOf("gatt timeout"), failures)
        // Without a failure handler the error is dropped.
        FastBleManagerReadCallback({}, null).onReadFailure(BleException("dropped"))
    }

    @Test
    fun writeCallbackLogsEachOutcome() {
        val callback = FastBleManagerWriteCallback()
        callback.onWriteSuccess(1, 1, byteArrayOf(1))
        callback.onWriteFailure(BleException("busy"))
        // ShadowLog keeps the messages in order by tag: the success text first, then the failure
        // message containing "busy".
        val messages = ShadowLog.getLogsForTag("cpTest11").map { it.msg }
        assertEquals("write command success", messages[0])
        assertTrue(messages[1].contains("busy"))
    }
}
