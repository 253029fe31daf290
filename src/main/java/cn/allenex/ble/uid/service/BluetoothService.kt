/*
 * Holds one service UUID and a name-keyed map of its characteristics, filled by addCharacteristic
 * and read by getCharacteristic.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty

/**
 * 蓝牙服务，按名称保存它的特征
 */
class BluetoothService(val uuid: String) {

    private val characteristics: MutableMap<String, BluetoothCharacteristic> = mutableMapOf()

    fun addCharacteristic(name: String, characteristic: BluetoothCharacteristic) {
        // Adding under an existing name replaces the earlier characteristic.
        characteristics[name] = characteristic
    }

    fun addCharacteristic(name: String, uuid: String, properties: List<BluetoothProperty>) {
        addCharacteristic(name, BluetoothCharacteristic(uuid, properties))
    }

    fun getCharacteristic(name: String): BluetoothCharacteristic? {
        // Returns null for a name that was never added.
        return characteristics[name]
    }
}
