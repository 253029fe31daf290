package cn.allenex.ble.device.cushion

import android.content.Context

import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.device.cushion.function.ICushionPeprFuncion
import cn.allenex.ble.function.IDeviceBatteryFunction
import cn.allenex.ble.function.IDeviceCommandUploadFunction
import cn.allenex.ble.function.IDeviceInfoFunction
import cn.allenex.ble.utils.ByteArrayBean
import cn.allenex.ble.utils.CharUtil

import java.util.concurrent.CopyOnWriteArrayList

class CushionManager(
    context: Context,
    bleLibraryType: BleLibraryType = BleLibraryType.RX
) :
    BaseBleConnectManager(context, bleLibraryType),
    IDeviceInfoFunction,
    IDeviceBatteryFunction,
    ICushionPeprFuncion,
    IDeviceCommandUploadFunction {

    /**
     * Copy-on-write iteration works on a snapshot, so listeners can be added or removed during
     * dispatch.
     */
    val rawDataListeners4CSharp = CopyOnWriteArrayList<(ByteArrayBean) -> Unit>()

    val batteryListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    var contactDataListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    companion object{
        private const val TAG = "CushionManager"
    }

    /**
     * An empty payload reports false instead of indexing into it. Otherwise the result is true
     * only when the first byte converts to 0.
     */
    override fun getDefaultCastContactValue(): (ByteArray) -> (Boolean) {
        return {
            if (it.size==0){
                false
            }else{
                CharUtil.converUnchart(it[0])==0
            }
        }
    }

    override fun getBaseBluetoothDeviceUuidFactory(): BaseBluetoothDeviceUuidFactory {
        return CushionUuidFactory
    }

    override fun getBleConnectManager(): BaseBleConnectManager {
        return this
    }

    override fun findConnectedDevice(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        // Sends the one-byte command 0x79. Both callbacks are optional, so each is wrapped to skip
        // a null one.
        writeCommandUpload(ByteArray(1) { 0x79 }, { success?.invoke(it) }, { failure?.invoke(it) })
    }

    override fun readBatteryValue(success:(Int) -> Unit, failure:((String) -> Unit)?) {
        // Only the first byte of the reply becomes the battery value.
        readBatteryByteArray({ success(CharUtil.converUnchart(it[0])) }, failure)
    }

    override fun notifyBatteryValue(success:(Int) -> Unit, failure:((String) -> Unit)?) {
        notifyBattery({ success(CharUtil.converUnchart(it[0])) }, failure)
    }

    override fun notifyRawData(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        notifyBrainWave({ success.invoke(it) }, failure)
    }
}
