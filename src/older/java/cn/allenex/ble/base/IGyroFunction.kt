/*
 * Adds gyro-based sleep-posture and exercise-level notifications to a Bluetooth device function,
 * resolving the gyro UUID service from the connection manager's factory on every call and passing
 * the chosen characteristic to notify or stopNotify.
 */
package cn.allenex.ble.base

import cn.allenex.ble.uid.service.IGyroUuidService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IGyroFunction : IBluetoothDeviceFunction {
    /**
     * Returns null for a missing manager or a factory of another service type.
     */
    fun getGyroService(): IGyroUuidService? = bleConnectManager?.baseBluetoothDeviceUuidFactory as? IGyroUuidService

    fun notifySleepPosture(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        notify(getGyroService()?.getSleepPostureCharacteristicOrNull(), success, failure)
    }

    fun stopNotifySleepPosture() {
        stopNotify(getGyroService()?.getSleepPostureCharacteristicOrNull())
    }

    fun notifyExerciseLevel(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        notify(getGyroService()?.exerciseLevelCharacteristicOrNull, success, failure)
    }

    fun stopNotifyExerciseLevel() {
        stopNotify(getGyroService()?.exerciseLevelCharacteristicOrNull)
    }
}
