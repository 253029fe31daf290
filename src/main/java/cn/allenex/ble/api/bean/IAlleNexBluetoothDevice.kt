/*
 * Minimal device contract that exposes only a MAC address string.
 */
package cn.allenex.ble.api.bean

interface IAlleNexBluetoothDevice {
    val macAddress: String
}
