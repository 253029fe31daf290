/*
 * Checks the characteristics each UUID factory registers: its broadcast UUID, the
 * device-information and command characteristics every factory shares, the device-specific ones,
 * and the lookups that must return null. Every comparison goes through assertCharacteristic, which
 * lowercases the stored UUID and compares properties as sets, so neither the case of a registered
 * UUID nor the order of its properties matters.
 */
package cn.allenex.ble.uid

import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.device.cushion.CushionUuidFactory
import cn.allenex.ble.device.tag.BrainTagFactory
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.device.HeadbandUuidFactory
import cn.allenex.ble.uid.device.RacingTrackUuidFactory
import cn.allenex.ble.uid.property.BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY
import cn.allenex.ble.uid.property.BluetoothProperty.BLUETOOTH_PROPERTY_READ
import cn.allenex.ble.uid.property.BluetoothProperty.BLUETOOTH_PROPERTY_WRITE
import cn.allenex.ble.uid.property.BluetoothProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class UuidFactoryTest {

    /**
     * A null lookup fails with the UUID in the message. Only the actual UUID is lowercased, so
     * each expected string must already be lowercase.
     */
    private fun assertCharacteristic(uuid: String, properties: List<BluetoothProperty>, actual: BluetoothCharacteristic?) {
        assertNotNull("no characteristic for $uuid", actual)
        assertEquals(uuid, actual!!.uid.lowercase())
        // Sets ignore order and duplicates, so NOTIFY, READ matches READ, NOTIFY.
        assertEquals(properties.toSet(), actual.properties.toSet())
    }

    /** Device information and commands: every factory registers them through the base class. */
    private fun assertInfoAndCommands(factory: BaseBluetoothDeviceUuidFactory) {
        assertCharacteristic("00002a25-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_READ), factory.getDeviceSerialCharacteristicOrNull())
        assertCharacteristic("00002a26-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_READ), factory.getDeviceFirmwareCharacteristicOrNull())
        assertCharacteristic("00002a27-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_READ), factory.getDeviceHardwareCharacteristicOrNull())
        assertCharacteristic("00002a29-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_READ), factory.getDeviceSerialManufacturerOrNull())
        assertCharacteristic("00002a24-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_READ), factory.getDeviceMacCharacteristicOrNull())
        assertCharacteristic("0000ff21-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_WRITE), factory.getCommandUploadCharacteristicOrNull())
        assertCharacteristic("0000ff22-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getCommandDownloadCharacteristicOrNull())
    }

    @Test
    fun brainTagFactoryRegistersEveryServiceOfTheTag() {
        val factory = BrainTagFactory
        // Compared without lowercasing, so the tag factory's broadcast UUID must be stored in
        // lowercase; the headband and racing-track tests lowercase first.
        assertEquals("0000ff15-1212-abcd-1523-785feabcd123", factory.broadcastUUid)
        assertInfoAndCommands(factory)
        // Battery and contact data are both notify and read; the tag's EEG, heart-rate, RR,
        // sleep-posture, exercise-level and temperature characteristics are notify only.
        assertCharacteristic("00002a19-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_NOTIFY, BLUETOOTH_PROPERTY_READ), factory.getBatteryLevelCharacteristicOrNull())
        assertCharacteristic("0000ff31-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getEEGCharacteristicOrNull())
        assertCharacteristic("0000ff32-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY, BLUETOOTH_PROPERTY_READ), factory.getContactDataCharacteristicOrNull())
        assertCharacteristic("0000ff51-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getHrCharacteristicOrNull())
        assertCharacteristic("0000ff52-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getRrCharacteristicOrNull())
        assertCharacteristic("0000ff41-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getSleepPostureCharacteristicOrNull())
        assertCharacteristic("0000ff42-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getExerciseLevelCharacteristicOrNull())
        assertCharacteristic("0000ff61-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getTemperatureCharacteristicOrNull())
        // The heart-rate service registers no HRV characteristic.
        assertNull(factory.getHrvCharacteristicOrNull())
    }

    @Test
    fun cushionFactoryRegistersInfoCommandsBatteryBrainWaveAndContact() {
        val factory = CushionUuidFactory
        assertEquals("0000ff20-1212-abcd-1523-785feabcd123", factory.broadcastUUid)
        assertInfoAndCommands(factory)
        assertCharacteristic("00002a19-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_NOTIFY, BLUETOOTH_PROPERTY_READ), factory.getBatteryLevelCharacteristicOrNull())
        // The cushion's ff31 characteristic is looked up through getBrainWaveCharacteristicOrNull,
        // while the tag and headband use getEEGCharacteristicOrNull for the same UUID.
        assertCharacteristic("0000ff31-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getBrainWaveCharacteristicOrNull())
        assertCharacteristic("0000ff32-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY, BLUETOOTH_PROPERTY_READ), factory.getContactDataCharacteristicOrNull())
    }

    @Test
    fun headbandFactoryExposesHeartRateButNotRrOrHrv() {
        val factory = HeadbandUuidFactory
        // Lowercased before comparing, so this factory's broadcast UUID may be stored in any case.
        assertEquals("0000ff10-1212-abcd-1523-785feabcd123", factory.broadcastUUid.lowercase())
        assertInfoAndCommands(factory)
        assertCharacteristic("0000ff51-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getHrCharacteristicOrNull())
        assertCharacteristic("00002a19-0000-1000-8000-00805f9b34fb", listOf(BLUETOOTH_PROPERTY_NOTIFY, BLUETOOTH_PROPERTY_READ), factory.getBatteryLevelCharacteristicOrNull())
        assertCharacteristic("0000ff31-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY), factory.getEEGCharacteristicOrNull())
        assertCharacteristic("0000ff32-1212-abcd-1523-785feabcd123", listOf(BLUETOOTH_PROPERTY_NOTIFY, BLUETOOTH_PROPERTY_READ), factory.getContactDataCharacteristicOrNull())
        // The headband shares the tag's heart-rate UUID but has no RR or HRV, which is why both of
        // those notifications fail in ComposedFunctionTest.
        assertNull(factory.getRrCharacteristicOrNull())
        assertNull(factory.getHrvCharacteristicOrNull())
    }

    @Test
    fun racingTrackFactoryRegistersInfoAndCommands() {
        // The racing-track factory is checked only for its broadcast UUID and the shared
        // characteristics.
        assertEquals("0000ff05-1212-abcd-1523-785feabcd123", RacingTrackUuidFactory.broadcastUUid.lowercase())
        assertInfoAndCommands(RacingTrackUuidFactory)
    }
}
