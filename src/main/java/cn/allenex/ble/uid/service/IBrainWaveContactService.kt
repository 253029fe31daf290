/*
 * Defines the EEG GATT service with a brain-wave data characteristic and a contact-data
 * characteristic, and registers it on a DeviceUuidBean under the key BLE_UUID_EEG_SERVICE. The
 * same string keys are used later to find those characteristics again. The service first passes
 * through the caller's initDeviceServiceCharacteristic hook, and whatever that hook returns is
 * what gets registered. Each lookup yields null when the bean or the service is null.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty

/**
 * 脑波接触
 */
interface IBrainWaveContactService : IBluetoothDeviceFunctionUuidService {
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (bluetoothService: BluetoothService) -> BluetoothService
    ) {
        val brainWaveContactService =
            BluetoothService("0000ff30-1212-abcd-1523-785feabcd123").apply {
                addCharacteristic(
                    "BLE_UUID_EEG_DATA_CHARACTERISTIC",
                    "0000ff31-1212-abcd-1523-785feabcd123",
                    listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
                )
                // Unlike the EEG data characteristic, which only notifies, contact data can also
                // be read on demand.
                addCharacteristic(
                    "BLE_UUID_CONTACT_DATA_CHARACTERISTIC",
                    "0000ff32-1212-abcd-1523-785feabcd123",
                    listOf(
                        BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY,
                        BluetoothProperty.BLUETOOTH_PROPERTY_READ
                    )
                )
            }
        // 仅在 deviceUuidBean 非空时调用 initDeviceServiceCharacteristic
        deviceUuidBean?.addService(
            "BLE_UUID_EEG_SERVICE",
            initDeviceServiceCharacteristic.invoke(brainWaveContactService)
        )
    }

    fun getBrainWaveCharacteristicOrNull(): BluetoothCharacteristic?

    fun getBrainWaveCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        // These keys must match the ones registered in initDeviceUuidService, or the lookup yields
        // null.
        return deviceUuidBean?.getService("BLE_UUID_EEG_SERVICE")
            ?.getCharacteristic("BLE_UUID_EEG_DATA_CHARACTERISTIC")
    }
    fun getContactDataCharacteristicOrNull(): BluetoothCharacteristic?

    fun getContactDataCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        return deviceUuidBean?.getService("BLE_UUID_EEG_SERVICE")
            ?.getCharacteristic("BLE_UUID_CONTACT_DATA_CHARACTERISTIC")
    }

}
