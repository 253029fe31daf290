/*
 * Reads device-info values (serial, firmware, hardware, manufacturer, MAC) and stops those reads,
 * as default interface methods. Each method finds its characteristic through the connection
 * manager's UUID factory and passes it to the shared read or stopRead helper. The service is
 * looked up again on every call, so nothing is cached between calls. When the manager, service or
 * characteristic is missing, no helper runs and the failure callback gets a fixed message instead.
 */
package cn.allenex.ble.function

import cn.allenex.ble.uid.service.IDeviceInfoService
import cn.allenex.ble.utils.read
import cn.allenex.ble.utils.stopRead

interface IDeviceInfoFunction:IInfoFunction,IBluetoothDeviceFunction {
    fun getDeviceInfoService(): IDeviceInfoService? {
        // The safe cast gives null both when no manager is set and when its factory does not
        // implement IDeviceInfoService, so callers cannot tell these cases apart.
        return bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IDeviceInfoService
    }

    override fun readDeviceSerial(
        success: (serial: String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        // The characteristic lookup and the hand-off happen in one chain, so any null along the
        // way skips the read.
        getDeviceInfoService()?.getDeviceSerialCharacteristicOrNull()?.let {
            read(it, success, failure)
            // Returning here keeps the failure message from also firing after the read has been
            // handed off.
            return
        }
        // Read methods take a nullable failure callback, so with null the caller gets no callback
        // at all when the lookup fails.
        failure?.invoke("DeviceInfo service or Characteristic is null")
    }

    override fun stopReadDeviceSerial(success: () -> Unit, failure: (String) -> Unit) {
        getDeviceInfoService()?.getDeviceSerialCharacteristicOrNull()?.let {
            stopRead(it, success, failure)
            return
        }
        // Stop methods require a failure callback, so a failed lookup is always reported to the
        // caller.
        failure("DeviceInfo service or Characteristic is null")
    }

    override fun readDeviceFirmware(
        success: (firmware: String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        getDeviceInfoService()?.getDeviceFirmwareCharacteristicOrNull()?.let {
            read(it, success, failure)
            return
        }
        failure?.invoke("DeviceInfo service or Characteristic is null")
    }

    override fun readDeviceHardware(
        success: (hardware: String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        getDeviceInfoService()?.getDeviceHardwareCharacteristicOrNull()?.let {
            read(it, success, failure)
            return
        }
        failure?.invoke("DeviceInfo service or Characteristic is null")
    }

    override fun readDeviceManufacturer(
        success: (manufacturer: String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        // The manufacturer characteristic comes from getDeviceSerialManufacturerOrNull, the same
        // getter stopReadDeviceManufacturer uses, so starting and stopping act on the same
        // characteristic.
        getDeviceInfoService()?.getDeviceSerialManufacturerOrNull()?.let {
            read(it, success, failure)
            return
        }
        failure?.invoke("DeviceInfo service or Characteristic is null")
    }

    override fun readDeviceMac(
        success: (mac: String) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        getDeviceInfoService()?.getDeviceMacCharacteristicOrNull()?.let {
            read(it, success, failure)
            return
        }
        failure?.invoke("DeviceInfo service or Characteristic is null")
    }

    override fun stopReadDeviceFirmware(success: () -> Unit, failure: (String) -> Unit) {
        getDeviceInfoService()?.getDeviceFirmwareCharacteristicOrNull()?.let {
            stopRead(it, success, failure)
            return
        }
        failure("DeviceInfo service or Characteristic is null")
    }

    override fun stopReadDeviceHardware(success: () -> Unit, failure: (String) -> Unit) {
        getDeviceInfoService()?.getDeviceHardwareCharacteristicOrNull()?.let {
            stopRead(it, success, failure)
            return
        }
        failure("DeviceInfo service or Characteristic is null")
    }

    override fun stopReadDeviceManufacturer(success: () -> Unit, failure: (String) -> Unit) {
        getDeviceInfoService()?.getDeviceSerialManufacturerOrNull()?.let {
            stopRead(it, success, failure)
            return
        }
        failure("DeviceInfo service or Characteristic is null")
    }

    override fun stopReadDeviceMac(success: () -> Unit, failure: (String) -> Unit) {
        // Like the other stop methods, this must find the same MAC characteristic used by
        // readDeviceMac, or the stop fails with the fixed message.
        getDeviceInfoService()?.getDeviceMacCharacteristicOrNull()?.let {
            stopRead(it, success, failure)
            return
        }
        failure("DeviceInfo service or Characteristic is null")
    }
}
