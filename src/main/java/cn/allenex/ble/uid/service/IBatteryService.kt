/*
 * Describes the battery service. initDeviceUuidService builds a service with one battery level
 * characteristic, marked for notify and read, and stores it in the DeviceUuidBean under a fixed
 * key. The one-argument getter reads it back through the same service and characteristic keys.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty

/**
 * 电池服务
 */
interface IBatteryService : IBluetoothDeviceFunctionUuidService {
    /**
     * 用来获取对应的电池蓝牙的特征值
     */
    fun getBatteryLevelCharacteristicOrNull(): BluetoothCharacteristic?

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (bluetoothService: BluetoothService) -> BluetoothService
    ) {
        val battery: BluetoothService = BluetoothService("0000180f-0000-1000-8000-00805f9b34fb")
        battery.addCharacteristic(
            "BLE_UUID_BATTERY_LEVEL_CHARACTERISTIC",
            "00002a19-0000-1000-8000-00805f9b34fb",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY, BluetoothProperty.BLUETOOTH_PROPERTY_READ)
        )
        // With a null deviceUuidBean the safe call skips the whole call, so the callback never
        // runs and nothing is stored.
        deviceUuidBean?.addService("BLE_UUID_BATTERY_SERVICE", initDeviceServiceCharacteristic(battery))
    }

    fun getBatteryLevelCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return deviceUuidBean?.getService("BLE_UUID_BATTERY_SERVICE")?.getCharacteristic("BLE_UUID_BATTERY_LEVEL_CHARACTERISTIC")
    }

}
