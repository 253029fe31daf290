package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.device.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface IDeviceInfoService : IBluetoothDeviceFunctionUuidService {
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> (BluetoothService)
    ) {
        // 0x180A on the Bluetooth base UUID is the standard Device Information service. Every
        // characteristic here is read-only, so values come from explicit reads, not notifications.
        val bluetoothService = BluetoothService("0000180A-0000-1000-8000-00805F9B34FB").apply {
            // These first two pass a prebuilt BluetoothCharacteristic. The rest use the
            // uuid-plus-properties overload with the same read-only property.
            addCharacteristic(
                "BLE_UUID_SERIAL_NUMBER_STRING_CHARACTERISTIC", BluetoothCharacteristic(
                    "00002A24-0000-1000-8000-00805F9B34FB", listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
                )
            )
            addCharacteristic(
                "BLE_UUID_MODEL_NUMBER_STRING_CHAR", BluetoothCharacteristic(
                    "00002A25-0000-1000-8000-00805F9B34FB", listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
                )
            )
            addCharacteristic(
                "BLE_UUID_FIRMWARE_REVISION_STRING_CHARACTERISTIC",
                "00002A26-0000-1000-8000-00805F9B34FB",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
            )
            addCharacteristic(
                "BLE_UUID_HARDWARE_REVISION_STRING_CHARACTERISTIC",
                "00002A27-0000-1000-8000-00805F9B34FB",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
            )
            addCharacteristic(
                "BLE_UUID_MANUFACTURER_NAME_STRING_CHARACTERISTIC",
                "00002A29-0000-1000-8000-00805F9B34FB",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
            )
        }
        // Registered only when the bean is non-null. With a null bean, the callback is not run.
        deviceUuidBean?.addService(
            "BLE_UUID_DEVICE_INFORMATION_SERVICE",
            initDeviceServiceCharacteristic(bluetoothService)
        )
    }

    fun getDeviceSerialManufacturerOrNull(): BluetoothCharacteristic?
    fun getDeviceSerialManufacturerOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        // Returns the characteristic stored under the manufacturer-name key.
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
            ?.getCharacteristic("BLE_UUID_MANUFACTURER_NAME_STRING_CHARACTERISTIC")
    }

    fun getDeviceSerialCharacteristicOrNull(): BluetoothCharacteristic?
    fun getDeviceSerialCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        // Returns the characteristic under the serial-number key, which was registered with
        // 00002A24.
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
            ?.getCharacteristic("BLE_UUID_SERIAL_NUMBER_STRING_CHARACTERISTIC")
    }

    fun getDeviceFirmwareCharacteristicOrNull(): BluetoothCharacteristic?
    fun getDeviceFirmwareCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
            ?.getCharacteristic("BLE_UUID_FIRMWARE_REVISION_STRING_CHARACTERISTIC")
    }

    fun getDeviceHardwareCharacteristicOrNull(): BluetoothCharacteristic?
    fun getDeviceHardwareCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
            ?.getCharacteristic("BLE_UUID_HARDWARE_REVISION_STRING_CHARACTERISTIC")
    }

    fun getDeviceMacCharacteristicOrNull(): BluetoothCharacteristic?
    fun getDeviceMacCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        // Returns the characteristic under the model-number key, which was registered with
        // 00002A25.
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
            ?.getCharacteristic("BLE_UUID_MODEL_NUMBER_STRING_CHAR")
    }
}
