/*
 * Keeps one device's BluetoothService objects keyed by name so later lookups, including the fixed
 * device-information key, return what was added.
 */
package cn.allenex.ble

import cn.allenex.ble.uid.service.BluetoothService

class DeviceUuidBean(
    val uuid: String
) {

    private val map: MutableMap<String,BluetoothService> = mutableMapOf()

    fun addService(serviceName:String,service: BluetoothService){
        // Adding under an existing name replaces the earlier service.
        map[serviceName] = service
    }

    fun getDeviceInfoService(): BluetoothService? {
        return map["BLE_UUID_DEVICE_INFORMATION_SERVICE"]
    }

    fun getService(serviceName: String): BluetoothService? {
        return map[serviceName]
    }
}
