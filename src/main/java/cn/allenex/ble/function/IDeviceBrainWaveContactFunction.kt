/*
 * Routes requests to start and stop contact and brain-wave notifications to characteristics found
 * on the connection manager's UUID factory. Each call looks the service up afresh, so nothing is
 * cached between calls. Starting and stopping go through the shared notify and stopNotify helpers
 * with the caller's callbacks.
 */
package cn.allenex.ble.function

import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.uid.service.IBrainWaveContactService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IDeviceBrainWaveContactFunction<ContactValue>: IBrainWaveFunction, IContactFunction<ContactValue>,
    IBluetoothDeviceFunction {
    companion object {
        private const val TAG = "IDeviceEegFunction"
    }
    /**
     * Returns null when bleConnectManager is null or its factory does not implement
     * IBrainWaveContactService, because of the safe cast.
     */
    fun getBrainWaveContactService():IBrainWaveContactService?{
        return bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IBrainWaveContactService
    }

    override fun notifyContact(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        BleLogUtil.d(TAG, "notifyContact")
        notify(getBrainWaveContactService()?.getContactDataCharacteristicOrNull(), success, failure)
    }

    override fun stopNotifyContact(success: () -> Unit, failure: (String) -> Unit) {
        // apply hands back the non-null characteristic, so the elvis failure runs only when the
        // service or characteristic is null.
        getBrainWaveContactService()?.getContactDataCharacteristicOrNull()?.apply {
            stopNotify(this, success, failure)
        } ?: failure.invoke("eeg service or Characteristic is null")
    }

    override fun notifyBrainWave(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        getBrainWaveContactService()?.getBrainWaveCharacteristicOrNull()?.apply {
            notify(this, success, failure)
        } ?: failure.invoke("eeg service or Characteristic is null")
    }

    override fun stopNotifyBrainWave(success: () -> Unit, failure: (String) -> Unit) {
        getBrainWaveContactService()?.getBrainWaveCharacteristicOrNull()?.apply {
            stopNotify(this, success, failure)
        } ?: failure.invoke("eeg service or Characteristic is null")
    }

}
