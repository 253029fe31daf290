/*
 * Lists four Bluetooth characteristic capabilities: read, notify, write, and write without
 * response.
 */
package cn.allenex.ble.uid.property

enum class BluetoothProperty {
    BLUETOOTH_PROPERTY_READ,
    BLUETOOTH_PROPERTY_NOTIFY,
    BLUETOOTH_PROPERTY_WRITE,
    BLUETOOTH_PROPERTY_WRITE_WITHOUT_RESPONSE,
}
