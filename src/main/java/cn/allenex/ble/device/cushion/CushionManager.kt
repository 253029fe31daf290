/*
 * Drives the cushion device over BLE: commands go out through the command upload characteristic,
 * battery bytes are read or subscribed to and turned into an Int, and notified contact and
 * raw-data packets go both to the caller's callback and to registered listeners. The listener
 * lists are CopyOnWriteArrayLists, so each delivery iterates a snapshot, and listeners may be
 * added or removed from another thread or from inside a callback. bleConnectManager returning this
 * and getBaseBluetoothDeviceUuidFactory returning CushionUuidFactory let the inherited function
 * interfaces resolve characteristics and issue reads, writes and notifications through this
 * manager.
 */
package cn.allenex.ble.device.cushion

import android.content.Context

import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.device.cushion.function.ICushionPeprFuncion
import cn.allenex.ble.function.IDeviceBatteryFunction
import cn.allenex.ble.function.IDeviceCommandUploadFunction
import cn.allenex.ble.function.IDeviceInfoFunction
import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.utils.ByteArrayBean
import cn.allenex.ble.utils.CharUtil
import cn.allenex.device.DeviceType

import java.util.concurrent.CopyOnWriteArrayList

class CushionManager(context: Context, bleLibraryType: BleLibraryType = BleLibraryType.RX) :
    BaseBleConnectManager(context, bleLibraryType),
    IDeviceInfoFunction,
    IDeviceBatteryFunction<Int>,
    ICushionPeprFuncion<Int>,
    IDeviceCommandUploadFunction {
    companion object {
        private const val TAG = "CushionManager"
    }
    /**
     * Sends a one-byte command filled with 0x79; the loop runs once, for the single index. Both
     * callbacks are optional, and each is logged and then forwarded only when present.
     */
    override fun findConnectedDevice(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        ByteArray(1).apply {
            for (i in this.indices) {
                this[i] = 0x79
            }
        }.run {
            writeCommandUpload(this, {
                BleLogUtil.i(TAG, "succ command")
                success?.invoke(it)
            }, {
                BleLogUtil.i(TAG, "fail command")
                failure?.invoke(it)
            })
        }
    }

    @Deprecated("")
    override fun readBatteryLevel(success: (Int) -> Unit, failure: ((String) -> Unit)?) {
        readBatteryValue(success, failure)
    }

    /**
     * An empty payload reports 0 instead of failing; otherwise only the first byte is decoded, so
     * any bytes after it are ignored.
     */
    override fun readBatteryValue(success: (Int) -> Unit, failure: ((String) -> Unit)?) {
        readBatteryByteArray({
            if (it.isEmpty()) {
                success(0)
            } else {
                success(CharUtil.converUnchart(it[0]))
            }
        }, failure)
    }

    override fun getDeviceType(): DeviceType {
        return DeviceType.DEVICE_TYPE_CUSHION
    }

    /**
     * Listeners that receive each raw-data packet wrapped in a ByteArrayBean; notifyRawData fills
     * them.
     */
    override val rawDataListeners4CSharp = CopyOnWriteArrayList<(ByteArrayBean) -> Unit>()
    override val batteryListeners = CopyOnWriteArrayList<(Int) -> Unit>()
    override var contactDataListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    override fun notifyBatteryValue(success: (Int) -> Unit, failure: ((String) -> Unit)?) {
        // Each decoded value reaches success first, then every battery listener.
        val handOn = { level: Int ->
            success(level)
            batteryListeners.forEach { listener -> listener.invoke(level) }
        }
        // Empty battery packets are reported as 0, as in readBatteryValue.
        notifyBattery({
            if (it.isEmpty()) {
                handOn(0)
            } else {
                handOn(CharUtil.converUnchart(it[0]))
            }
        }, failure)
    }

    override fun notifyContact(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        // Each packet reaches success unchanged, then every contact listener gets its value,
        // decoded as notifyContactStatus decodes contact: the unsigned first byte, -1 when empty.
        super.notifyContact({
            success(it)
            val contact = if (it.isEmpty()) -1 else CharUtil.converUnchart(it[0])
            contactDataListeners.forEach { listener -> listener.invoke(contact) }
        }, failure)
    }

    override fun notifyRawData(success: ((ByteArray) -> Unit), failure: ((String) -> Unit)) {
        // The caller's callback runs first for each packet, then every registered raw-data
        // listener receives the same array, then every C# listener the same array in a ByteArrayBean.
        notifyBrainWave({
            success.invoke(it)
            rawDataListeners.forEach { listener ->
                listener.invoke(it)
            }
            rawDataListeners4CSharp.forEach { listener ->
                listener.invoke(ByteArrayBean(it))
            }
        }, failure)
    }
    /**
     * Returning this lets the function interfaces reach this manager's read, notify and write
     * operations.
     */
    override val bleConnectManager: BaseBleConnectManager
        get() = this

    override fun getBaseBluetoothDeviceUuidFactory(): BaseBluetoothDeviceUuidFactory {
        return CushionUuidFactory
    }

}
