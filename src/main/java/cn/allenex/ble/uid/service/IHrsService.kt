/*
 * Describes a heart-rate service with two notify characteristics and finds them again by their
 * string keys in a DeviceUuidBean. initDeviceUuidService builds the service, runs it through the
 * caller's transform, and stores the result. The getters look it up by the same keys, so
 * registration and lookup keys must match.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface IHrsService : IBluetoothDeviceFunctionUuidService {

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        val serviceName = "BLE_HRS_SERVICE_UUID"
        val uuidService = BluetoothService("0000ff50-1212-abcd-1523-785feabcd123").apply {
            addCharacteristic(
                "BLE_UUID_HRS_DATA_CHARACTERISTIC", "0000ff51-1212-abcd-1523-785feabcd123", listOf(
                    BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY))
            addCharacteristic(
                "BLE_UUID_RR_DATA_CHARACTERISTIC", "0000ff52-1212-abcd-1523-785feabcd123", listOf(
                    BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY))
        }
        // With a null bean the transform still runs, but nothing is stored.
        deviceUuidBean?.addService(
            serviceName ,
            initDeviceServiceCharacteristic(uuidService)
        )
    }

    open fun getRrCharacteristicOrNull(): BluetoothCharacteristic? = null

    /**
     * Uses the service and characteristic keys registered above, so it returns null if
     * registration has not run.
     */
    fun getRrCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) = getCharacteristicOrNull(
        deviceUuidBean,
        "BLE_HRS_SERVICE_UUID",
        "BLE_UUID_RR_DATA_CHARACTERISTIC"
    )

    /**
     * Like getRrCharacteristicOrNull, this stays null unless an implementer overrides it.
     */
    open fun getHrvCharacteristicOrNull(): BluetoothCharacteristic? = null

    // The HRV characteristic is not registered by initDeviceUuidService
    fun getHrvCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) = getCharacteristicOrNull(
        deviceUuidBean,
        "BLE_HRS_SERVICE_UUID",
        "BLE_UUID_HRV_DATA_CHARACTERISTIC"
    )

    /**
     * Has no default, so every implementer must supply it, unlike the RR and HRV no-argument
     * forms.
     */
    fun getHrCharacteristicOrNull(): BluetoothCharacteristic?

    fun getHrCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? {
        // Returns null when the bean, the service or the characteristic is missing.
        return deviceUuidBean?.getService(
            "BLE_HRS_SERVICE_UUID")?.getCharacteristic("BLE_UUID_HRS_DATA_CHARACTERISTIC")
    }
}
