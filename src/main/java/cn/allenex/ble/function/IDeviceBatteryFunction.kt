/*
 * Provides default BLE battery operations for any device manager whose UUID factory also
 * implements IBatteryService. A caller can read the battery level characteristic once, subscribe
 * to its notifications or stop them, or read only its first byte. Each operation resolves the
 * characteristic afresh through batteryService and then calls bleConnectManager, reporting a
 * failure text when either is missing.
 */
package cn.allenex.ble.function

import cn.allenex.ble.uid.service.IBatteryService

interface IDeviceBatteryFunction<T : Any> : IBatteryFunction<T>, IBluetoothDeviceFunction {
    /**
     * Re-evaluated on every access; null when bleConnectManager is null or when its factory does
     * not implement IBatteryService.
     */
    val batteryService: IBatteryService?
        get() {
            return (bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IBatteryService)
        }

    @Deprecated("")
    fun readBatteryLevel(
        success: (Int) -> Unit,
        failure: ((String) -> Unit)?
    )

    override fun readBatteryByteArray(
        success: (ByteArray) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        // apply returns the non-null characteristic, so the elvis branch runs only when the
        // service or characteristic is missing. A null manager reaches only the inner failure,
        // never both.
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            if (bleConnectManager != null) {
                bleConnectManager?.read(
                    this,
                    success, failure
                )
            } else {
                failure?.invoke("bleConnectManager is null")
            }
        } ?: failure?.invoke("ble service or Characteristic is null")
    }

    override fun notifyBattery(
        success: (ByteArray) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            if (bleConnectManager != null) {
                bleConnectManager?.notify(
                    this,
                    success,
                    failure
                )
            } else {
                failure?.invoke("bleConnectManager is null")
            }
        } ?: failure?.invoke("batteryService is null")
    }

    /**
     * success is called as soon as stopNotify returns, without any confirmation from the device.
     */
    override fun stopNotifyBattery(success: () -> Unit, failure: ((String) -> Unit)?) {
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            if (bleConnectManager != null) {
                bleConnectManager?.stopNotify(this)
                success()
            } else {
                failure?.invoke("bleManager is null")
            }
        } ?: failure?.invoke("ble service or Characteristic is null")
    }

    @Deprecated(
        ""
    )
    fun readBatteryByte(
        success: (Byte) -> Unit,
        failure: ((String) -> Unit)?
    ) {

        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            if (bleConnectManager != null) {
                bleConnectManager?.read(
                    this,
                    { success(it[0]) },
                    failure
                )
            } else {
                failure?.invoke("bleConnectManager is null")
            }
        } ?: failure?.invoke("ble service or Characteristic is null")
    }
}
