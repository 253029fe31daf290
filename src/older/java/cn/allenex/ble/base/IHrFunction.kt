/*
 * Adds heart-rate and HRV notifications to a Bluetooth device function by resolving the HRS UUID
 * service from the connection manager's factory and passing its characteristic to notify or
 * stopNotify; heart-rate listener registration is left to implementers.
 */
package cn.allenex.ble.base

import cn.allenex.ble.uid.service.IHrsService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IHrFunction : IBluetoothDeviceFunction {

    /**
     * Null when the manager is absent or its factory does not implement IHrsService.
     */
    fun getHrService(): IHrsService? = bleConnectManager?.baseBluetoothDeviceUuidFactory as? IHrsService

    fun notifyHeartRate(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        notify(getHrService()?.hrCharacteristicOrNull, success, failure)
    }

    fun stopNotifyHeartRate() {
        stopNotify(getHrService()?.hrCharacteristicOrNull)
    }

    fun notifyHrv(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        notify(getHrService()?.hrvCharacteristicOrNull, success, failure)
    }

    fun stopNotifyHrv(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        stopNotify(getHrService()?.hrvCharacteristicOrNull)
    }

    fun addHeartRateListener(listener: (Int) -> Unit)

    fun removeHeartRateListener(listener: (Int) -> Unit)

}
