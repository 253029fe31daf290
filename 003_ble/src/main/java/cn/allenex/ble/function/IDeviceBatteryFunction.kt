package cn.allenex.ble.function

import cn.allenex.ble.uid.service.IBatteryService

interface IDeviceBatteryFunction <out T>: IBatteryFunction<T>, IBluetoothDeviceFunction
{
    // Null unless the connect manager's UUID factory implements IBatteryService. The methods below
    // then skip the read or report failure.
    val batteryService: IBatteryService?
        get() = bleConnectManager?.baseBluetoothDeviceUuidFactory as? IBatteryService

    @Deprecated("")
    fun readBatteryByte(success: (Byte) -> Unit, failure: ((String) -> Unit)?) {
        // If the service, characteristic or manager is missing, neither callback runs.
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            bleConnectManager?.read(this, {
                // Only the first byte of the read result is passed on.
                success.invoke(it[0])
            }, failure)
        }
    }

    override fun readBatteryByteArray(success: (ByteArray) -> Unit, failure: ((String) -> Unit)?) {
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            bleConnectManager?.read(this, success, failure)
                ?: failure?.invoke("bleConnectManager is null")
        } ?: failure?.invoke("ble service or Characteristic is null")
    }

    override fun notifyBattery(
        success: (ByteArray) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            bleConnectManager?.notify(this, success, failure)
                ?: failure?.invoke("bleConnectManager is null")
        } ?: failure?.invoke("batteryService is null")
    }

    override fun stopNotifyBattery(
        success: () -> Unit,
        failure: ((String) -> Unit)?
    ) {
        batteryService?.getBatteryLevelCharacteristicOrNull()?.apply {
            bleConnectManager?.let {
                it.stopNotify(this)
                // Success runs as soon as stopNotify returns; no result from it is checked.
                success.invoke()
            } ?: failure?.invoke("bleManager is null")
        }
            ?: failure?.invoke("ble service or Characteristic is null")
    }
}
