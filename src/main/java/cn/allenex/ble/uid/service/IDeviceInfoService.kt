/*
 * Registers the device information service, whose five characteristics are all declared read-only,
 * and gives one getter per characteristic that resolves it by the service key and a characteristic
 * key. The no-argument getters are left to implementers. The one-argument forms do the lookup on a
 * given DeviceUuidBean and return null when the service or characteristic is not there.
 * Registration through initDeviceUuidService has to happen first for any getter to succeed.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty

/**
 * 设备信息服务
 */
interface IDeviceInfoService : IBluetoothDeviceFunctionUuidService {

    fun getDeviceSerialManufacturerOrNull(): BluetoothCharacteristic?

    fun getDeviceSerialCharacteristicOrNull(): BluetoothCharacteristic?

    fun getDeviceFirmwareCharacteristicOrNull(): BluetoothCharacteristic?

    fun getDeviceHardwareCharacteristicOrNull(): BluetoothCharacteristic?

    fun getDeviceMacCharacteristicOrNull(): BluetoothCharacteristic?

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (bluetoothService: BluetoothService) -> BluetoothService
    ) {
        // The service and every characteristic below use UUID strings in the standard Bluetooth
        // base-UUID form, and each characteristic is declared with the READ property alone.
        var deviceInfo: BluetoothService =
            BluetoothService(
                "0000180a-0000-1000-8000-00805f9b34fb"
            )
        // The first two entries are passed as ready-made BluetoothCharacteristic objects, while
        // the remaining three use the overload taking the UUID string and property list. In both
        // forms the leading name is the key the getters later look up.
        deviceInfo.addCharacteristic(
            "BLE_UUID_SERIAL_NUMBER_STRING_CHARACTERISTIC",
            BluetoothCharacteristic(
                "00002a25-0000-1000-8000-00805f9b34fb",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
            )
        )
        deviceInfo.addCharacteristic(
            "BLE_UUID_MODEL_NUMBER_STRING_CHAR",
            BluetoothCharacteristic(
                "00002a24-0000-1000-8000-00805f9b34fb",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
            )
        )
        deviceInfo.addCharacteristic(
            "BLE_UUID_FIRMWARE_REVISION_STRING_CHARACTERISTIC",
            "00002a26-0000-1000-8000-00805f9b34fb",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
        )
        deviceInfo.addCharacteristic(
            "BLE_UUID_HARDWARE_REVISION_STRING_CHARACTERISTIC",
            "00002a27-0000-1000-8000-00805f9b34fb",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
        )
        deviceInfo.addCharacteristic(
            "BLE_UUID_MANUFACTURER_NAME_STRING_CHARACTERISTIC",
            "00002a29-0000-1000-8000-00805f9b34fb",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_READ)
        )
        // The callback receives the service with all five characteristics already added, so it can
        // alter them before registration. When deviceUuidBean is null, neither the callback nor
        // addService runs.
        deviceUuidBean?.addService(
            "BLE_UUID_DEVICE_INFORMATION_SERVICE",
            initDeviceServiceCharacteristic(deviceInfo)
        )
    }

    /**
     * Resolves the entry registered under the manufacturer name key.
     */
    fun getDeviceSerialManufacturerOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
                ?.getCharacteristic("BLE_UUID_MANUFACTURER_NAME_STRING_CHARACTERISTIC")
    }

    /**
     * These getters require a non-null bean, so a caller holding a nullable one must check it
     * first. Each returns null if initDeviceUuidService has not registered the service in that
     * bean.
     */
    fun getDeviceSerialCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
                ?.getCharacteristic("BLE_UUID_SERIAL_NUMBER_STRING_CHARACTERISTIC")
    }

    fun getDeviceFirmwareCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
                ?.getCharacteristic("BLE_UUID_FIRMWARE_REVISION_STRING_CHARACTERISTIC")
    }

    fun getDeviceHardwareCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
                ?.getCharacteristic("BLE_UUID_HARDWARE_REVISION_STRING_CHARACTERISTIC")
    }

    fun getDeviceMacCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_DEVICE_INFORMATION_SERVICE")
                ?.getCharacteristic("BLE_UUID_MODEL_NUMBER_STRING_CHAR")
    }
}
