/*
 * Writes command bytes to the device and subscribes to its reply channel. Each call resolves a
 * characteristic from the command service and passes it to the shared write or notify helpers; if
 * any piece is missing, failure gets a fixed message instead.
 */
package cn.allenex.ble.function

import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.uid.service.ICommandService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.write

interface IDeviceCommandUploadFunction : ICommandUploadFunction, IBluetoothDeviceFunction {
    override fun writeCommandUpload(byteArray: ByteArray,success: ((ByteArray) -> Unit)?,failure: ((String) -> Unit)?) {
        commandUploadService?.getCommandUploadCharacteristicOrNull()?.let {
            BleLogUtil.d(TAG, "writeCommandUpload: ${it.uid} $byteArray")
            write(this, it, byteArray, success, failure)
        } ?: failure?.invoke("CommandUpload service or Characteristic is null")
    }

    fun notifyCommandDownload(success: (ByteArray) -> Unit = {}, failure: (String) -> Unit = {}) {
        commandUploadService?.getCommandDownloadCharacteristicOrNull()?.let {
            BleLogUtil.d(TAG, "notifyCommandDownload: ${it.uid}")
            notify(this, it, success, failure)
        } ?: failure("CommandDownload service or Characteristic is null")
    }

    /**
     * Recomputed on each read from the manager's current factory; it is null when there is no
     * manager or the factory is not an ICommandService.
     */
    val commandUploadService: ICommandService?
        get() = bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? ICommandService


    companion object {
        private const val TAG = "ICommandUploadFunction"
    }
}
