package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.device.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface IBatteryService : IBluetoothDeviceFunctionUuidService {
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> (BluetoothService)
    ) {
        // 0x180F and 0x2A19 on the Bluetooth base UUID are the standard Battery Service and
        // Battery Level. Level offers both notify and read.
        val bluetoothService = BluetoothService("0000180F-0000-1000-8000-00805F9B34FB").apply {
            addCharacteristic(
                "BLE_UUID_BATTERY_LEVEL_CHARACTERISTIC",
                "00002A19-0000-1000-8000-00805F9B34FB",
                listOf(
                    BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY,
                    BluetoothProperty.BLUETOOTH_PROPERTY_READ,
                )
            )
        }
        // With a null bean, the safe call skips the argument too, so the callback is never invoked
        // and nothing is registered. Whatever the callback returns is stored, so it may adjust or
        // replace the service.
        deviceUuidBean?.addService("BLE_UUID_BATTERY_SERVICE", initDeviceServiceCharacteristic(bluetoothService))
    }

    fun getBatteryLevelCharacteristicOrNull(): BluetoothCharacteristic?
    fun getBatteryLevelCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        // These keys must match the names registered above, or the lookup yields null.
        return deviceUuidBean?.getService("BLE_UUID_BATTERY_SERVICE")
            ?.getCharacteristic("BLE_UUID_BATTERY_LEVEL_CHARACTERISTIC")
    }
}
