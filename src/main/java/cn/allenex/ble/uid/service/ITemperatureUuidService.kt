/*
 * Declares the temperature BLE service: it builds one service holding a single notify
 * characteristic, passes it through the caller's callback, and registers the result in a
 * DeviceUuidBean under a name key. Lookups later find the characteristic by that service name and
 * characteristic name, so those strings must match the ones used here.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.property.BluetoothProperty

interface ITemperatureUuidService : IBluetoothDeviceFunctionUuidService {
    /**
     * BLE_SERVICE_UUID_TEMPERATURE
     *      0000ff60-1212-abcd-1523-785feabcd123
     * BLE_CHARACTERISTIC_UUID_TEMPERATURE
     *      0000ff61-1212-abcd-1523-785feabcd123
     *      notify
     */
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        val service = BluetoothService("0000ff60-1212-abcd-1523-785feabcd123")
        // This characteristic name is the same string the lookup below passes to
        // getCharacteristicOrNull.
        service.addCharacteristic(
            "BLE_CHARACTERISTIC_UUID_TEMPERATURE",
            "0000ff61-1212-abcd-1523-785feabcd123",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
        )
        // With a null bean the safe call skips its arguments, so the callback is never invoked and
        // nothing is registered.
        deviceUuidBean?.addService(
            "BLE_SERVICE_UUID_TEMPERATURE",
            initDeviceServiceCharacteristic(service)
        )
    }

    //温度
    fun getTemperatureCharacteristicOrNull(): BluetoothCharacteristic?
    fun getTemperatureCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?): BluetoothCharacteristic? =
        getCharacteristicOrNull(
            deviceUuidBean,
            "BLE_SERVICE_UUID_TEMPERATURE",
            "BLE_CHARACTERISTIC_UUID_TEMPERATURE"
        )
}
