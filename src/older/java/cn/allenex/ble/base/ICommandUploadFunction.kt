/*
 * Sends command bytes to the device. The manager's UUID factory is cast to ICommandService, and
 * its command upload characteristic is looked up and logged by uid. The bytes then go to the
 * imported write helper with both callbacks. If any lookup yields null, the call returns without
 * calling either callback.
 */
package cn.allenex.ble.base

import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.uid.service.ICommandService
import cn.allenex.ble.utils.write

interface ICommandUploadFunction : IBluetoothDeviceFunction {
    fun getCommandUploadService(): ICommandService? {
        return (bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? ICommandService)
    }


    fun writeCommandUpload(
        byteArray: ByteArray,
        success: ((ByteArray) -> Unit)? = {},
        failure: ((String) -> Unit)? = null
    ) {
        val service = getCommandUploadService() ?: return
        val characteristic = service.getCommandUploadCharacteristicOrNull() ?: return
        BleLogUtil.d(TAG,"writeCommandUpload: ${characteristic.uid}")
        write(characteristic, byteArray, success, failure)
    }

    companion object{
        private const val TAG = "ICommandUploadFunction"
    }

}
