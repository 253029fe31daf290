/*
 * Routes temperature notification start and stop requests to the temperature characteristic of the
 * connection manager's UUID factory, resolving the service on every call and keeping no state.
 */
package cn.allenex.ble.device.tag.function

import cn.allenex.ble.function.IBluetoothDeviceFunction
import cn.allenex.ble.function.ITemperatureFunction
import cn.allenex.ble.uid.service.ITemperatureUuidService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IDeviceTemperatureFunction<T> : IBluetoothDeviceFunction, ITemperatureFunction<T> {

    fun getTemperatureService(): ITemperatureUuidService? {
        return bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? ITemperatureUuidService
    }

    /**
     * Unlike the stop call, start accepts a nullable failure callback and passes it on unchanged.
     */
    override fun notifyTemperature(
        success: (ByteArray) -> Unit,
        failure: ((msg: String?) -> Unit)?
    ) {
        notify(getTemperatureService()?.getTemperatureCharacteristicOrNull(), success, failure)
    }

    override fun stopNotifyTemperature(success: () -> Unit, failure: (msg: String?) -> Unit) {
        stopNotify(getTemperatureService()?.getTemperatureCharacteristicOrNull(), success, failure)
    }
}
