package cn.allenex.ble.device.cushion

import cn.allenex.ble.BleDeviceTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CushionManagerTest : BleDeviceTest() {

    private val standIn by lazy { standIn("C0:FF:EE:00:00:20", "cushion", -55, CUSHION_UUID, cushionTable()) }
    private val manager by lazy { connected(CushionManager(context), standIn) }
    private val unexpected: (Any?) -> Unit = { throw AssertionError("failure: $it") }

    @Test
    fun rawDataReachesSuccessAndEveryRawDataListener() {
        val packets = Calls<ByteArray>()
        val first = Calls<ByteArray>()
        val second = Calls<ByteArray>()
        manager.rawDataListeners += first
        manager.rawDataListeners += second
        manager.notifyRawData(packets, unexpected)
        assertTrue(standIn.push(EEG_DATA, byteArrayOf(9, 8, 7)))
        assertArrayEquals(byteArrayOf(9, 8, 7), packets.next())
        assertArrayEquals(byteArrayOf(9, 8, 7), first.next())
        assertArrayEquals(byteArrayOf(9, 8, 7), second.next())
    }

    @Test
    fun batteryValueIsReadAndNotifiedAsTheUnsignedFirstByteOrZero() {
        val level = Calls<Int>()
        manager.readBatteryValue(level, unexpected)
        assertEquals(87, level.next())
        manager.notifyBatteryValue(level, unexpected)
        assertTrue(standIn.push(BATTERY_LEVEL, byteArrayOf(0xFA.toByte())))
        assertEquals(250, level.next())
        assertTrue(standIn.push(BATTERY_LEVEL, byteArrayOf()))
        assertEquals(0, level.next())
    }

    @Test
    fun contactNotifiesUntilStopped() {
        assertNotifiesUntilStopped(standIn, CONTACT_DATA, { manager.notifyContact(it, unexpected) }, { manager.stopNotifyContact(it, unexpected) })
    }

    @Test
    fun findDeviceSends0x79() {
        assertArrayEquals(byteArrayOf(0x79), commandWritten(standIn) { manager.findConnectedDevice(it, unexpected) })
    }

    @Test
    fun deviceInformationAndCommandsWorkAsForTheTag() {
        val serial = Calls<String>()
        manager.readDeviceSerial(serial, unexpected)
        assertEquals("SN-0042", serial.next())
        assertArrayEquals(byteArrayOf(0x42), commandWritten(standIn) { manager.writeCommandUpload(byteArrayOf(0x42), it, unexpected) })
    }
}
