/*
 * Tests CushionManager against a connected peripheral built from the cushion GATT table. Raw EEG
 * packets go to the success callback and to every registered listener, and battery and contact
 * values are converted from the first byte. Contact notification stops on request, and
 * find-device, serial read and command upload behave as for the tag. Each test registers listeners
 * or callbacks, enables notifications, then pushes values. The assertion that push returned true
 * makes a notification the client never enabled fail the test.
 */
package cn.allenex.ble.device.cushion

import cn.allenex.ble.BleDeviceTest
import cn.allenex.ble.utils.ByteArrayBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CushionManagerTest : BleDeviceTest() {

    /**
     * Lazy, so each test instance builds its own peripheral on first use, and manager, by touching
     * standIn, connects to it.
     */
    private val standIn by lazy { standIn("C0:FF:EE:00:00:20", "cushion", -55, CUSHION_UUID, cushionTable()) }
    private val manager by lazy { connected(CushionManager(context), standIn) }
    /**
     * Failure callback for calls expected to succeed: throwing turns any reported failure into a
     * test failure.
     */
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
    fun eachListenerListHearsTheValuesTheDevicePushes() {
        val beans = Calls<ByteArrayBean>()
        val levels = Calls<Int>()
        val contacts = Calls<Int>()
        manager.rawDataListeners4CSharp += beans
        manager.batteryListeners += levels
        manager.contactDataListeners += contacts
        // Called with no callbacks, yet the test expects the pushed packets to reach
        // rawDataListeners4CSharp afterwards.
        manager.notifyRawData()
        manager.notifyBatteryValue({}, unexpected)
        manager.notifyContact({}, unexpected)
        // Each packet goes to all three characteristics before the next, so every list sees a
        // two-byte packet and then an empty one. 0xC8 read unsigned is 200, and an empty packet
        // gives 0 for battery and -1 for contact.
        listOf(byteArrayOf(0xC8.toByte(), 1), byteArrayOf()).forEach { packet ->
            listOf(EEG_DATA, BATTERY_LEVEL, CONTACT_DATA).forEach { assertTrue(standIn.push(it, packet)) }
        }
        assertArrayEquals(byteArrayOf(0xC8.toByte(), 1), beans.next().byteArray)
        assertArrayEquals(byteArrayOf(), beans.next().byteArray)
        assertEquals(listOf(200, 0), listOf(levels.next(), levels.next()))
        assertEquals(listOf(200, -1), listOf(contacts.next(), contacts.next()))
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
