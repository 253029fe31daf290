/*
 * Routes sleep-posture and exercise-level notification requests to the gyro characteristics
 * exposed by the connection manager's UUID factory. Each start or stop call looks the service up
 * afresh and passes the characteristic, possibly null, with the caller's callbacks to the shared
 * notify or stopNotify helpers, so nothing is stored here.
 */
package cn.allenex.ble.device.tag.function

import cn.allenex.ble.function.IBluetoothDeviceFunction
import cn.allenex.ble.function.IExerciseLevelFunction
import cn.allenex.ble.function.ISleepPostureFunction
import cn.allenex.ble.uid.service.IGyroUuidService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IDeviceGyroFunction<R, T> : IBluetoothDeviceFunction, ISleepPostureFunction<R>, IExerciseLevelFunction<T> {

    fun getGyroService(): IGyroUuidService? {
        // The safe cast yields null when bleConnectManager is null or its factory does not
        // implement the gyro service.
        return bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IGyroUuidService
    }

    override fun notifySleepPosture(success: (ByteArray) -> Unit, failure: (msg: String?) -> Unit) {
        notify(getGyroService()?.getSleepPostureCharacteristicOrNull(), success, failure)
    }

    override fun stopNotifySleepPosture(success: () -> Unit, failure: (msg: String?) -> Unit) {
        stopNotify(getGyroService()?.getSleepPostureCharacteristicOrNull(), success, failure)
    }

    override fun notifyExerciseLevel(success: (ByteArray) -> Unit, failure: (msg: String?) -> Unit) {
        notify(getGyroService()?.getExerciseLevelCharacteristicOrNull(), success, failure)
    }

    override fun stopNotifyExerciseLevel(success: () -> Unit, failure: (msg: String?) -> Unit) {
        stopNotify(getGyroService()?.getExerciseLevelCharacteristicOrNull(), success, failure)
    }
}
