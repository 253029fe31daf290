/*
 * Routes reads, writes and notification subscriptions of a function interface to its
 * bleConnectManager, but only after checking that both the characteristic and the manager exist.
 * Every public function here goes through withConnectManager, which sends a missing piece to
 * failure and otherwise runs the manager call. The JvmName extensions just forward to the
 * two-argument forms. read turns the bytes into a String before calling success, and stopNotify
 * and stopRead call success as soon as the stop call returns.
 */
package cn.allenex.ble.utils

import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.function.IBluetoothDeviceFunction
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic

/**
 * 功能接口通过 bleConnectManager 读、写、订阅特征；特征或 bleConnectManager 为空时回调 failure
 */
private inline fun IBluetoothDeviceFunction.withConnectManager(
    characteristic: BluetoothCharacteristic?,
    noinline failure: ((String) -> Unit)?,
    action: (BaseBleConnectManager, BluetoothCharacteristic) -> Unit
) {
    // Reads the property once, so the null check and the action both use the same value.
    val manager = bleConnectManager
    // The characteristic is checked first, so when both are null only the characteristic message
    // reaches failure. With a null failure, nothing is reported at all.
    if (characteristic == null) {
        failure?.invoke("ble service or Characteristic is null")
    } else if (manager == null) {
        failure?.invoke("bleConnectManager is null")
    } else {
        action(manager, characteristic)
    }
}

fun write(
    function: IBluetoothDeviceFunction,
    characteristic: BluetoothCharacteristic?,
    byteArray: ByteArray,
    success: ((ByteArray) -> Unit)?,
    failure: ((String) -> Unit)?
) = function.withConnectManager(characteristic, failure) { manager, it ->
    manager.write(it, byteArray, success, failure)
}

fun notify(
    function: IBluetoothDeviceFunction,
    characteristic: BluetoothCharacteristic?,
    success: (ByteArray) -> Unit,
    failure: ((String) -> Unit)?
) = function.withConnectManager(characteristic, failure) { manager, it ->
    manager.notify(it, success, failure)
}

/**
 * An extension receiver compiles to a first parameter, so without JvmName this function would have
 * the same JVM signature as the top-level notify above.
 */
@JvmName("notifyCharacteristic")
fun IBluetoothDeviceFunction.notify(
    characteristic: BluetoothCharacteristic?,
    success: (ByteArray) -> Unit,
    failure: ((String) -> Unit)?
) = notify(this, characteristic, success, failure)

fun stopNotify(
    function: IBluetoothDeviceFunction,
    characteristic: BluetoothCharacteristic?,
    success: () -> Unit,
    failure: ((String) -> Unit)?
) = function.withConnectManager(characteristic, failure) { manager, it ->
    manager.stopNotify(it)
    // success runs right after manager.stopNotify returns, and no result from that call is passed
    // on. failure is used only by the null checks.
    success()
}

@JvmName("stopNotifyCharacteristic")
fun IBluetoothDeviceFunction.stopNotify(
    characteristic: BluetoothCharacteristic?,
    success: () -> Unit,
    failure: ((String) -> Unit)?
) = stopNotify(this, characteristic, success, failure)

/**
 * 设备信息是文本，success 收到的是字节转成的字符串
 */
fun IBluetoothDeviceFunction.read(
    characteristic: BluetoothCharacteristic?,
    success: (String) -> Unit,
    failure: ((String) -> Unit)?
) = withConnectManager(characteristic, failure) { manager, it ->
    manager.read(it, { bytes -> success(String(bytes)) }, failure)
}

fun IBluetoothDeviceFunction.stopRead(
    characteristic: BluetoothCharacteristic?,
    success: () -> Unit,
    failure: ((String) -> Unit)?
) = withConnectManager(characteristic, failure) { manager, it ->
    manager.stopRead(it)
    // As in stopNotify, success follows the stopRead call directly, with no result from it.
    success()
}
