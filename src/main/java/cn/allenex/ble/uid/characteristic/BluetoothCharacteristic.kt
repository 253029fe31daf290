/*
 * Pairs a characteristic's uid string with its property list, adding no behavior.
 */
package cn.allenex.ble.uid.characteristic

import cn.allenex.ble.uid.property.BluetoothProperty

class BluetoothCharacteristic(
        val uid: String,
        val properties: List<BluetoothProperty>
) {
}
