package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.device.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface ICommandService : IBluetoothDeviceFunctionUuidService {
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> (BluetoothService)
    ) {
        // A custom 128-bit service. Its characteristics differ from it only in the FF2x prefix.
        val bluetoothService = BluetoothService("0000FF20-1212-abcd-1523-785feabcd123").apply {
            // Upload is write-only and download is notify-only, so commands go out on one
            // characteristic and replies arrive on the other.
            addCharacteristic(
                "BLE_UUID_COMMAND_UPLOAD_CHARACTERISTIC",
                "0000FF21-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_WRITE)
            )
            addCharacteristic(
                "BLE_UUID_COMMAND_DOWNLOAD_CHARACTERISTIC",
                "0000FF22-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
            )
        }
        deviceUuidBean?.addService("BLE_UUID_COMMAND_SERVICE", initDeviceServiceCharacteristic(bluetoothService))
    }

    fun getCommandUploadCharacteristicOrNull(): BluetoothCharacteristic?
    fun getCommandUploadCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        // Unlike the battery lookup, this requires a non-null bean. It still returns null when the
        // service or characteristic key is absent.
        return deviceUuidBean.getService("BLE_UUID_COMMAND_SERVICE")
            ?.getCharacteristic("BLE_UUID_COMMAND_UPLOAD_CHARACTERISTIC")
    }
}
