/*
 * Tests BrainTagManager against a connected peripheral with the tag's GATT table. Device
 * information is read as text, and the battery is read as an int, as bytes and as a byte. Notified
 * values are converted from their first byte. Commands are written to the upload characteristic
 * and replies come from the download one, and each notification stops when asked. Calls made
 * before connecting, or to a characteristic the device lacks, reach the failure callback with a
 * message. The peripheral's push returns false if the client never enabled that notification, so
 * asserting true also checks that the notify call subscribed.
 */
package cn.allenex.ble.device.tag

import cn.allenex.ble.BleDeviceTest
import cn.allenex.ble.device.tag.bean.BrainTagHrBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BrainTagManagerTest : BleDeviceTest() {

    /**
     * Lazy, so each test instance builds its own peripheral and connected manager on first use.
     */
    private val standIn by lazy { tag() }
    private val manager by lazy { connectedTag(standIn) }
    private val unexpected: (Any?) -> Unit = { throw AssertionError("failure: $it") }

    @Test
    fun deviceInformationIsReadAsText() {
        val text = Calls<String>()
        manager.readDeviceSerial(text, unexpected)
        assertEquals("SN-0042", text.next())
        manager.readDeviceFirmware(text, unexpected)
        assertEquals("fw 2.1.0", text.next())
        manager.readDeviceHardware(text, unexpected)
        assertEquals("hw B", text.next())
        manager.readDeviceManufacturer(text, unexpected)
        assertEquals("Allenex", text.next())
        manager.readDeviceMac(text, unexpected)
        assertEquals("C0:FF:EE:00:00:42", text.next())

        // All five stop calls record into one list, and the five next() calls expect each of them
        // to report success.
        val stopped = Calls<Unit>()
        manager.stopReadDeviceSerial({ stopped(Unit) }, unexpected)
        manager.stopReadDeviceFirmware({ stopped(Unit) }, unexpected)
        manager.stopReadDeviceHardware({ stopped(Unit) }, unexpected)
        manager.stopReadDeviceManufacturer({ stopped(Unit) }, unexpected)
        manager.stopReadDeviceMac({ stopped(Unit) }, unexpected)
        repeat(5) { stopped.next() }
    }

    @Test
    fun batteryIsReadInEachForm() {
        val level = Calls<Int>()
        manager.readBatteryValue(level, unexpected)
        assertEquals(87, level.next())
        // The deprecated readBatteryLevel and readBatteryByte are still checked to give the same
        // 87 as the newer reads.
        @Suppress("DEPRECATION")
        manager.readBatteryLevel(level, unexpected)
        assertEquals(87, level.next())
        val bytes = Calls<ByteArray>()
        manager.readBatteryByteArray(bytes, unexpected)
        assertArrayEquals(byteArrayOf(87), bytes.next())
        val byte = Calls<Byte>()
        @Suppress("DEPRECATION")
        manager.readBatteryByte(byte, unexpected)
        assertEquals(87.toByte(), byte.next())
    }

    @Test
    fun notifiedBatteryValueIsTheUnsignedFirstByteAndZeroWhenEmpty() {
        val level = Calls<Int>()
        manager.notifyBatteryValue(level, unexpected)
        // Only the first byte counts: the packet 0xC8, 1 gives 200 because the byte is read
        // unsigned, and an empty packet gives 0 instead of a failure.
        assertTrue(standIn.push(BATTERY_LEVEL, byteArrayOf(0xC8.toByte(), 1)))
        assertEquals(200, level.next())
        assertTrue(standIn.push(BATTERY_LEVEL, byteArrayOf()))
        assertEquals(0, level.next())
    }

    @Test
    fun batteryNotifiesRawBytesUntilStopped() {
        assertNotifiesUntilStopped(standIn, BATTERY_LEVEL, { manager.notifyBattery(it, unexpected) }, { manager.stopNotifyBattery(it, unexpected) })
    }

    @Test
    fun commandsGoUpAndRepliesComeDown() {
        // The result of commandWritten is compared with the bytes sent, so the peripheral must
        // keep exactly those bytes on the upload characteristic.
        assertArrayEquals(byteArrayOf(0x10, 0x20), commandWritten(standIn) { manager.writeCommandUpload(byteArrayOf(0x10, 0x20), it, unexpected) })
        val replies = Calls<ByteArray>()
        manager.notifyCommandDownload(replies, unexpected)
        assertTrue(standIn.push(COMMAND_DOWNLOAD, byteArrayOf(0x55)))
        assertArrayEquals(byteArrayOf(0x55), replies.next())
    }

    @Test
    fun findDeviceSends0x79() {
        assertArrayEquals(byteArrayOf(0x79), commandWritten(standIn) { manager.findConnectedDevice(it, unexpected) })
    }

    @Test
    fun wearPositionSendsLeftOrRightAndRefusesAnythingElse() {
        assertArrayEquals(byteArrayOf(0x07), commandWritten(standIn) { manager.sendTagWearPosition("left", it, unexpected) })
        assertArrayEquals(byteArrayOf(0x08), commandWritten(standIn) { manager.sendTagWearPosition("right", it, unexpected) })

        val failed = Calls<String>()
        // Matching is case-sensitive, so "Left" is refused with a message. The next assertion
        // shows nothing was written: the upload characteristic still holds 0x08 from the "right"
        // call.
        manager.sendTagWearPosition("Left", { throw AssertionError("written") }, failed)
        assertEquals("position Left is not support", failed.next())
        assertArrayEquals(byteArrayOf(0x08), standIn.value(COMMAND_UPLOAD))
    }

    @Test
    fun collectingStartsAndStopsWithItsCommands() {
        // The collect calls take a two-argument failure callback, code and message, unlike the
        // one-argument callbacks used elsewhere; null is passed as their first argument.
        val failure: (Int, String) -> Unit = { code, message -> throw AssertionError("$code $message") }
        assertArrayEquals(byteArrayOf(0x01), commandWritten(standIn) { manager.startCollectBrainAndHrData(null, it, failure) })
        assertArrayEquals(byteArrayOf(0x02), commandWritten(standIn) { manager.stopCollectBrainAndHrData(null, it, failure) })
        assertArrayEquals(byteArrayOf(0x03), commandWritten(standIn) { manager.startCollectExerciseDegreeData(null, it, failure) })
        assertArrayEquals(byteArrayOf(0x04), commandWritten(standIn) { manager.stopCollectExerciseDegreeData(null, it, failure) })
    }

    @Test
    fun brainWaveNotifiesUntilStopped() {
        assertNotifiesUntilStopped(standIn, EEG_DATA, { manager.notifyBrainWave(it, unexpected) }, { manager.stopNotifyBrainWave(it, unexpected) })
    }

    @Test
    fun contactNotifiesUntilStoppedAndItsStatusIsAnIntOrMinusOne() {
        assertNotifiesUntilStopped(standIn, CONTACT_DATA, { manager.notifyContact(it, unexpected) }, { manager.stopNotifyContact(it, unexpected) })

        val status = Calls<Int>()
        // The deprecated notifyContactStatus reads the first byte unsigned, so 0xF0 gives 240, and
        // an empty packet gives -1.
        @Suppress("DEPRECATION")
        manager.notifyContactStatus(status, unexpected)
        assertTrue(standIn.push(CONTACT_DATA, byteArrayOf(0xF0.toByte())))
        assertEquals(240, status.next())
        assertTrue(standIn.push(CONTACT_DATA, byteArrayOf()))
        assertEquals(-1, status.next())
    }

    @Test
    fun heartRateNotifiesUntilStoppedAndConvertsToABean() {
        assertNotifiesUntilStopped(standIn, HEART_RATE, { manager.notifyHeartRate(it, unexpected) }, { manager.stopNotifyHeartRate(it, unexpected) })

        val beats = Calls<BrainTagHrBean>()
        manager.notifyHRValue(beats, unexpected)
        // The bean keeps the raw packet as well as the converted value, so the packet 72 yields
        // BrainTagHrBean(byteArrayOf(72), 72).
        assertTrue(standIn.push(HEART_RATE, byteArrayOf(72)))
        assertEquals(BrainTagHrBean(byteArrayOf(72), 72), beats.next())
    }

    @Test
    fun sleepPostureAndExerciseLevelNotifyUntilStopped() {
        assertNotifiesUntilStopped(standIn, SLEEP_POSTURE, { manager.notifySleepPosture(it, unexpected) }, { manager.stopNotifySleepPosture(it, unexpected) })
        assertNotifiesUntilStopped(standIn, EXERCISE_LEVEL, { manager.notifyExerciseLevel(it, unexpected) }, { manager.stopNotifyExerciseLevel(it, unexpected) })
    }

    @Test
    fun temperatureNotifiesUntilStopped() {
        assertNotifiesUntilStopped(standIn, TEMPERATURE, { manager.notifyTemperature(it, unexpected) }, { manager.stopNotifyTemperature(it, unexpected) })
    }

    @Test
    fun callsBeforeConnectingOrToACharacteristicTheDeviceLacksReachFailure() {
        // A manager that never connected has no rxBleConnection, so read, write and notify each
        // fail with their own "because rxBleConnection is null" message.
        val notConnected = BrainTagManager(context)
        val failed = Calls<String?>()
        notConnected.readBatteryValue({ throw AssertionError("read $it") }, failed)
        assertEquals("read error because rxBleConnection is null", failed.next())
        notConnected.writeCommandUpload(byteArrayOf(1), { throw AssertionError("written") }, failed)
        assertEquals("write error because rxBleConnection is null", failed.next())
        notConnected.notifyTemperature({ throw AssertionError("notified") }, failed)
        assertEquals("notify error because rxBleConnection is null", failed.next())

        // The tag table with its last service dropped. The variable name and the assertion take
        // that service to be the temperature one, so notifyTemperature fails with a message
        // starting "notify error: ".
        val withoutTemperature = standIn(TAG_MAC, "callmind", -60, TAG_UUID, tagTable().dropLast(1).toTypedArray())
        connectedTag(withoutTemperature).notifyTemperature({ throw AssertionError("notified") }, failed)
        assertTrue(failed.next()!!.startsWith("notify error: "))
    }

    /**
     * UUIDs the tests push to. They equal the tag factory's sleep-posture, exercise-level and
     * temperature characteristics checked in UuidFactoryTest.
     */
    companion object {
        const val SLEEP_POSTURE = "0000ff41-1212-abcd-1523-785feabcd123"
        const val EXERCISE_LEVEL = "0000ff42-1212-abcd-1523-785feabcd123"
        const val TEMPERATURE = "0000ff61-1212-abcd-1523-785feabcd123"
    }
}
