/*
 * Routes heart-rate notification start and stop requests to the heart-rate characteristic of the
 * connection manager's UUID factory, looking the service up on each call.
 */
package cn.allenex.ble.device.tag.function

import cn.allenex.ble.function.IBluetoothDeviceFunction
import cn.allenex.ble.function.IHrFunction
import cn.allenex.ble.uid.service.IHrsService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface ITagHrFunction<T> : IBluetoothDeviceFunction, IHrFunction<T> {

    fun getHrService(): IHrsService? {
        // The safe cast yields null if bleConnectManager is null or its factory does not implement
        // the heart-rate service.
        return bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IHrsService
    }
    override fun notifyHeartRate(success: (ByteArray) -> Unit, failure: (msg: String) -> Unit) {
        notify(getHrService()?.getHrCharacteristicOrNull(), success, failure)
    }

    override fun stopNotifyHeartRate(success: () -> Unit, failure: (msg: String) -> Unit) {
        stopNotify(getHrService()?.getHrCharacteristicOrNull(), success, failure)
    }


}
