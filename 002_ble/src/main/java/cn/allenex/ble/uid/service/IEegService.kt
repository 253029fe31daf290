package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.device.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface IEegService : IBluetoothDeviceFunctionUuidService {
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> (BluetoothService)
    ) {
        // Custom service FF30. EEG data is notify-only, so samples arrive only after notifications
        // are enabled.
        val bluetoothService = BluetoothService("0000FF30-1212-abcd-1523-785feabcd123").apply {
            addCharacteristic(
                "BLE_UUID_EEG_DATA_CHARACTERISTIC",
                "0000FF31-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
            )
            // Contact data also allows reads, so its current value can be fetched without waiting
            // for a notification.
            addCharacteristic(
                "BLE_UUID_CONTACT_DATA_CHARACTERISTIC",
                "0000FF32-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY, BluetoothProperty.BLUETOOTH_PROPERTY_READ)
            )
        }
        deviceUuidBean?.addService("BLE_UUID_EEG_SERVICE", initDeviceServiceCharacteristic(bluetoothService))
    }

    fun getEEGCharacteristicOrNull(): BluetoothCharacteristic?
    fun getEEGCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        // A null bean, a missing service or a missing characteristic all yield null.
        return deviceUuidBean?.getService("BLE_UUID_EEG_SERVICE")
            ?.getCharacteristic("BLE_UUID_EEG_DATA_CHARACTERISTIC");
    }

    fun getContactDataCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return deviceUuidBean?.getService("BLE_UUID_EEG_SERVICE")
            ?.getCharacteristic("BLE_UUID_CONTACT_DATA_CHARACTERISTIC");
    }

    fun getContactDataCharacteristicOrNull(): BluetoothCharacteristic?
}
