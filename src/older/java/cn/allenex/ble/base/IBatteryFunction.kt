/*
 * Battery access through the connection manager. getBatteryService casts the manager's UUID
 * factory to IBatteryService, and each operation looks up the battery level characteristic, then
 * reads it, subscribes to notifications or unsubscribes. If the manager is null, the cast fails or
 * the characteristic is null, the call returns without invoking success or failure.
 */
package cn.allenex.ble.base

import cn.allenex.ble.uid.service.IBatteryService
import cn.allenex.ble.utils.NapBattery

interface IBatteryFunction : IBluetoothDeviceFunction {
    fun getBatteryService(): IBatteryService? {
        return (bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IBatteryService)
    }

    fun readBatteryByte(
        success: ((Byte) -> Unit),
        failure: ((String) -> Unit)?
    ) {
        val service = getBatteryService() ?: return
        val characteristic = service.getBatteryLevelCharacteristicOrNull() ?: return
        // Only the first byte of the value reaches success; for example, a read returning [0x5A,
        // 0x01] yields 0x5A.
        bleConnectManager?.read(characteristic, { bytes ->
            success.invoke(bytes[0])
        }, failure)
    }

    fun readBattery(
        success: (NapBattery) -> Unit,
        failure: ((String) -> Unit)?
    ) {

    }

    /**
     * The default success lambda discards the bytes, so a caller may pass no callbacks at all.
     */
    fun readBatteryByteArray(
        success: ((ByteArray) -> Unit) = {},
        failure: ((String) -> Unit)? = null
    ) {
        val service = getBatteryService() ?: return
        val characteristic = service.getBatteryLevelCharacteristicOrNull() ?: return
        bleConnectManager?.read(characteristic, success, failure)
    }

    fun notifyBattery(
        success: ((ByteArray) -> Unit),
        failure: ((String) -> Unit)?
    ) {
        val service = getBatteryService() ?: return
        val characteristic = service.getBatteryLevelCharacteristicOrNull() ?: return
        bleConnectManager?.notify(characteristic, success, failure)
    }

    fun stopNotifyBattery() {
        val service = getBatteryService() ?: return
        val characteristic = service.getBatteryLevelCharacteristicOrNull() ?: return
        bleConnectManager?.stopNotify(characteristic)
    }

}
