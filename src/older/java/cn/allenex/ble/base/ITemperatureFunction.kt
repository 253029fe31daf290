/*
 * Adds temperature notifications to a Bluetooth device function, resolving the temperature UUID
 * service from the connection manager's factory and passing its characteristic to notify or
 * stopNotify.
 */
package cn.allenex.ble.base

import cn.allenex.ble.uid.service.ITemperatureUuidService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface ITemperatureFunction : IBluetoothDeviceFunction {
    /**
     * Null if there is no manager or its factory is not a temperature service.
     */
    fun getTemperatureService(): ITemperatureUuidService? = bleConnectManager?.baseBluetoothDeviceUuidFactory as? ITemperatureUuidService

    fun notifyTemperature(
        success: (byteArray: ByteArray) -> Unit = {},
        failure: ((String) -> Unit)? = null
    ) {
        notify(getTemperatureService()?.temperatureCharacteristicOrNull, success, failure)
    }

    fun stopNotifyTemperature() {
        stopNotify(getTemperatureService()?.temperatureCharacteristicOrNull)
    }
}
