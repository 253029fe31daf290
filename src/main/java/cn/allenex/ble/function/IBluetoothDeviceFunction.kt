/*
 * Exposes a connection manager, possibly null, to device capability interfaces that extend this
 * one.
 */
package cn.allenex.ble.function

import cn.allenex.ble.BaseBleConnectManager

interface IBluetoothDeviceFunction {
    val bleConnectManager: BaseBleConnectManager?
}
