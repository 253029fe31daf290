/*
 * Common contract for the service interfaces: each registers its own services into a
 * DeviceUuidBean, and characteristics are then found by service key and characteristic key.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic

interface IBluetoothDeviceFunctionUuidService {
    /**
     * Overrides inherit this identity default, so callers may omit the callback.
     */
    fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (bluetoothService: BluetoothService) -> BluetoothService
            = { it }
    )

    fun getCharacteristicOrNull(
        deviceUuidBean: DeviceUuidBean?,
        serviceName: String,
        characteristicsName: String
    ): BluetoothCharacteristic? {
        val deviceServiceOrNull: BluetoothService? = deviceUuidBean?.getService(serviceName)
        return deviceServiceOrNull?.getCharacteristic(characteristicsName)
    }
}
