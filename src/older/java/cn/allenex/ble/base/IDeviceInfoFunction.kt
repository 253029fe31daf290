/*
 * Reads device information (serial, firmware, hardware, manufacturer and MAC) as strings. Each
 * reader casts the manager's UUID factory to IDeviceInfoService, asks it for the matching
 * characteristic and hands that to the imported read helper with the caller's callbacks. A null
 * manager, a factory that does not implement IDeviceInfoService, or a null characteristic ends the
 * call silently, so neither callback fires.
 */
package cn.allenex.ble.base

import cn.allenex.ble.uid.service.IDeviceInfoService
import cn.allenex.ble.utils.read

/**
 * 设备信息
 */
interface IDeviceInfoFunction : IBluetoothDeviceFunction {

    fun getDeviceInfoService(): IDeviceInfoService? {
        // With as?, a factory of another type gives null rather than a ClassCastException, so the
        // readers below simply return.
        return (bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IDeviceInfoService)
    }

    fun readDeviceSerial(
        success: (String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        val service = getDeviceInfoService() ?: return
        val characteristic = service.getDeviceSerialCharacteristicOrNull() ?: return
        // This read is the cn.allenex.ble.utils helper, which hands the value to success as a
        // String, unlike the battery reads that pass raw bytes.
        read(characteristic, success, failure)
    }

    fun readDeviceFirmware(
        success: (String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        val service = getDeviceInfoService() ?: return
        val characteristic = service.getDeviceFirmwareCharacteristicOrNull() ?: return
        read(characteristic, success, failure)
    }

    fun readDeviceHardware(
        success: (String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        val service = getDeviceInfoService() ?: return
        val characteristic = service.getDeviceHardwareCharacteristicOrNull() ?: return
        read(characteristic, success, failure)
    }

    fun readDeviceManufacturer(
        success: (String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        val service = getDeviceInfoService() ?: return
        // The manufacturer characteristic comes from getDeviceSerialManufacturerOrNull, a
        // different lookup from getDeviceSerialCharacteristicOrNull used for the serial.
        val characteristic = service.getDeviceSerialManufacturerOrNull() ?: return
        read(characteristic, success, failure)
    }

    fun readDeviceMac(
        success: (String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        val service = getDeviceInfoService() ?: return
        // Like the other readers, the MAC is whatever string the characteristic read produces.
        val characteristic = service.getDeviceMacCharacteristicOrNull() ?: return
        read(characteristic, success, failure)
    }

}
