/*
 * Adds EEG notification controls to a Bluetooth device function: each method resolves the EEG UUID
 * service from the connection manager's factory and passes its contact or brain-wave
 * characteristic to the shared notify or stopNotify helpers.
 */
package cn.allenex.ble.base

import cn.allenex.ble.uid.service.IEegService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IEegFunction : IBluetoothDeviceFunction {

    /**
     * Null when no manager exists or its factory lacks IEegService.
     */
    fun getEegService(): IEegService? = bleConnectManager?.baseBluetoothDeviceUuidFactory as? IEegService

    fun notifyContact(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        notify(
            getEegService()?.getContactDataCharacteristicOrNull(),
            success,
            failure
        )
    }

    fun stopNotifyContact() {
        stopNotify(getEegService()?.getContactDataCharacteristicOrNull())
    }

    fun notifyBrainWave(success: (byteArray: ByteArray) -> Unit = {}, failure: ((String) -> Unit)? = null) {
        notify(getEegService()?.eEGCharacteristicOrNull, success, failure)
    }

    fun stopNotifyBrainWave() {
        stopNotify(getEegService()?.eEGCharacteristicOrNull)
    }
}
