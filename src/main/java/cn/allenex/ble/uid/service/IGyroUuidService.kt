/*
 * Registers a device's gyro service, with its sleep-posture and exercise-level notify
 * characteristics, into a DeviceUuidBean, and looks those characteristics up again by the same
 * string keys.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface IGyroUuidService : IBluetoothDeviceFunctionUuidService {
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> (BluetoothService)
    ) {
        // The service passes through initDeviceServiceCharacteristic before registration, so the
        // caller can replace or extend it. With a null bean the service is still built, but
        // nothing is registered.
        val bluetoothService = BluetoothService("0000FF40-1212-abcd-1523-785feabcd123").apply {
            addCharacteristic(
                "BLE_CHARACTERISTIC_UUID_GRYO_SLEEP_POSTURE",
                "0000FF41-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
            )
            addCharacteristic(
                "BLE_CHARACTERISTIC_UUID_EXERCISE_LEVEL",
                "0000FF42-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
            )
        }
        deviceUuidBean?.addService("BLE_UUID_GORY_SERVICE", initDeviceServiceCharacteristic(bluetoothService))
    }

    fun getSleepPostureCharacteristicOrNull(): BluetoothCharacteristic?
    fun getSleepPostureCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return getCharacteristicOrNull(
            deviceUuidBean,
            "BLE_UUID_GORY_SERVICE",
            "BLE_CHARACTERISTIC_UUID_GRYO_SLEEP_POSTURE"
        )
    }

    fun getExerciseLevelCharacteristicOrNull():BluetoothCharacteristic?
    fun getExerciseLevelCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return getCharacteristicOrNull(
            deviceUuidBean,
            "BLE_UUID_GORY_SERVICE",
            "BLE_CHARACTERISTIC_UUID_EXERCISE_LEVEL"
        )
    }
}
