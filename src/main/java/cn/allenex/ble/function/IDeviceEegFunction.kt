/*
 * Subscribes to and unsubscribes from the device's EEG and contact-data characteristics. Each call
 * looks up the EEG service again through the connection manager and hands its characteristic to
 * the shared notify or stopNotify helpers.
 */
package cn.allenex.ble.function

import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.uid.service.IEegService
import cn.allenex.ble.utils.CharUtil
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

interface IDeviceEegFunction : IBrainWaveFunction, IContactFunction<Int>, IBluetoothDeviceFunction {

    override fun notifyContact(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        BleLogUtil.d(TAG, "notifyContact")
        notify(this, eegService?.getContactDataCharacteristicOrNull(), success, failure)
    }

    @Deprecated("")
    fun notifyContactStatus(
        success: (Int) -> Unit = {},
        failure: (String) -> Unit = {}
    ) {
        // Ends the contact subscription before subscribing again with the mapping callback below.
        stopNotifyContact()
        notifyContact({
            // Turns each notification into one Int: an empty payload gives -1, otherwise only the
            // first byte is converted by CharUtil.converUnchart.
            val contact = if (it.isEmpty()) -1 else {
                CharUtil.converUnchart(it[0])
            }
            success(contact)
        }, failure)
    }

    override fun stopNotifyContact(success: () -> Unit, failure: (String) -> Unit) {
        eegService?.getContactDataCharacteristicOrNull()?.let {
            stopNotify(this, it, success, failure)
        } ?: failure("eeg service or Characteristic is null")
    }

    override fun notifyBrainWave(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        eegService?.getEEGCharacteristicOrNull()?.let {
            notify(this, it, success, failure)
        } ?: failure("eeg service or Characteristic is null")
    }

    override fun stopNotifyBrainWave(success: () -> Unit, failure: (String) -> Unit) {
        eegService?.getEEGCharacteristicOrNull()?.let {
            stopNotify(this, it, success, failure)
        } ?: failure("eeg service or Characteristic is null")
    }

    /**
     * Null when there is no manager or its factory is not an IEegService; stopNotifyContact,
     * notifyBrainWave and stopNotifyBrainWave then report a fixed failure message.
     */
    val eegService: IEegService?
        get() = bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IEegService


    companion object {
        private const val TAG = "IDeviceEegFunction"
    }
}
