/*
 * Defines the EEG service layout: one vendor-UUID service with an EEG data characteristic that
 * only notifies and a contact data characteristic that both notifies and can be read.
 * initDeviceUuidService registers it in a DeviceUuidBean under a fixed key. The one-argument
 * getters read the characteristics back by that key, so they return null until registration has
 * run.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty

/**
 * 脑波相关uuid服务
 */
interface IEegService : IBluetoothDeviceFunctionUuidService {
    fun getEEGCharacteristicOrNull(): BluetoothCharacteristic?

    fun getContactDataCharacteristicOrNull(): BluetoothCharacteristic?

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (bluetoothService: BluetoothService) -> BluetoothService
    ) {
        val eegService: BluetoothService = BluetoothService("0000ff30-1212-abcd-1523-785feabcd123")
        eegService.addCharacteristic(
            "BLE_UUID_EEG_DATA_CHARACTERISTIC",
            "0000ff31-1212-abcd-1523-785feabcd123",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
        )
        eegService.addCharacteristic(
            "BLE_UUID_CONTACT_DATA_CHARACTERISTIC",
            "0000ff32-1212-abcd-1523-785feabcd123",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY, BluetoothProperty.BLUETOOTH_PROPERTY_READ)
        )
        // The safe call skips both the callback and the registration when deviceUuidBean is null.
        deviceUuidBean?.addService(
            "BLE_UUID_EEG_SERVICE",
            initDeviceServiceCharacteristic(eegService)
        )
    }

    /**
     * Accepts a null bean and then returns null, like the battery getter.
     */
    fun getEEGCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return deviceUuidBean?.getService("BLE_UUID_EEG_SERVICE")
            ?.getCharacteristic("BLE_UUID_EEG_DATA_CHARACTERISTIC")
    }

    fun getContactDataCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return deviceUuidBean?.getService("BLE_UUID_EEG_SERVICE")
            ?.getCharacteristic("BLE_UUID_CONTACT_DATA_CHARACTERISTIC")
    }
}
