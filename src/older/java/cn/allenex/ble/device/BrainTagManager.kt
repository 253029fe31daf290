/*
 * Controls one BLE device type by joining the base connection manager to the battery, heart rate,
 * EEG, device info, command upload, gyro and temperature function interfaces, all served by this
 * instance and the BrainTagFactory UUIDs. Collection is started or stopped with a single command
 * byte: the Mode value sits in bits 4–5 and the start (1) or stop (2) code sits in the low bits.
 * Starting registers heart rate and brain wave notifications before writing the command. Stopping
 * cancels both notifications before writing the stop byte. The generic startCollection and
 * stopCollection always use sleep mode.
 */
package cn.allenex.ble.device

import android.content.Context
import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.base.IBatteryFunction
import cn.allenex.ble.base.ICommandUploadFunction
import cn.allenex.ble.base.IDeviceInfoFunction
import cn.allenex.ble.base.IEegFunction
import cn.allenex.ble.base.IGyroFunction
import cn.allenex.ble.base.IHrFunction
import cn.allenex.ble.base.ITemperatureFunction
import cn.allenex.ble.uid.device.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.uid.device.BrainTagFactory

class BrainTagManager(context: Context) : BaseBleConnectManager(context),
    IBatteryFunction, IHrFunction, IEegFunction, IDeviceInfoFunction,ICommandUploadFunction, IGyroFunction, ITemperatureFunction {

    /**
     * Mode values 0x00, 0x10 and 0x20 use only bits 4–5, so adding a command code of 1 or 2 never
     * changes the mode bits.
     */
    enum class Mode(val byte: Byte) { MODE_SLEEP(0b00000000), MODE_TRAIN(0b00010000), MODE_MEDITATE(0b00100000) }

    companion object {
        private val COMMAND_FIND_DEVICE = byteArrayOf(0b01111001)
        /**
         * Added to the mode byte to form the start command, e.g. MODE_TRAIN 0b00010000 + 1 =
         * 0b00010001.
         */
        private val COMMAND_COLLECT_BRAIN_HR = 0b00000001
        /**
         * Stop code; with MODE_MEDITATE it gives 0b00100000 + 2 = 0b00100010.
         */
        private val COMMAND_STOP_COLLECT_BRAIN_HR = 0b00000010
        private const val MODE_SLEEP_BYTE = 0b00000000.toByte()
        private const val MODE_TRAIN_BYTE = 0b00010000.toByte()
        private const val MODE_MEDITATE_BYTE = 0b00100000.toByte()
    }

    /**
     * Lets the mixed-in function interfaces reach the connection through this same manager.
     */
    override val bleConnectManager: BaseBleConnectManager get() = this

    override fun getBaseBluetoothDeviceUuidFactory(): BaseBluetoothDeviceUuidFactory = BrainTagFactory

    override fun startCollection(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        // Heart rate packets go to an empty lambda and are dropped; each brain wave packet goes to
        // every raw data listener. success and failure report only the command write.
        startHeartAndBrainCollection(Mode.MODE_SLEEP,
            notifyHrData = {rawData->},
            notifyBrainData = {rawData-> rawDataListeners.forEach { it.invoke(rawData) } },
            writeCommandSuccess=success,writeCommandFailure=failure)
    }

    override fun stopCollection(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        stopHeartAndBrainCollection(mode= Mode.MODE_SLEEP, writeCommandSuccess = success,
            writeCommandFailure = failure)
    }

    /**
     * 开启心率和脑电的收集
     *@param mode 模式
     *@param notifyHrData 心率 监听回调
     *@param notifyBrainData 脑电 监听回调
     */
    fun startHeartAndBrainCollection(mode: Mode,
                                     notifyHrData: (ByteArray)-> Unit,
                                     notifyBrainData: (ByteArray)-> Unit,
                                     writeCommandSuccess: ((ByteArray) -> Unit)? = null,
                                     writeCommandFailure: ((String) -> Unit)? = null) {
        // Byte plus Int gives an Int, so toByte is needed; MODE_SLEEP gives 0 + 1 = 1.
        val command = ByteArray(1) { (mode.byte + COMMAND_COLLECT_BRAIN_HR).toByte() }
        notifyHeartRate(notifyHrData)
        notifyBrainWave(notifyBrainData)
        writeCommandUpload(command,writeCommandSuccess,writeCommandFailure)
    }

    /**
     * 停止心率和脑电的收集
     *@param writeCommandSuccess 发送命令成功时的回调
     *@param writeCommandFailure 发送命令失败时的回调
     */
    fun stopHeartAndBrainCollection(mode: Mode,
                                    writeCommandSuccess: ((ByteArray) -> Unit)? = null,
                                    writeCommandFailure: ((String) -> Unit)? = null) {
        val command = ByteArray(1) { (mode.byte + COMMAND_STOP_COLLECT_BRAIN_HR).toByte() }
        stopNotifyHeartRate()
        stopNotifyBrainWave()
        writeCommandUpload(command,writeCommandSuccess,writeCommandFailure)
    }

    override fun findConnectedDevice(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        // The one-byte find command goes out unchanged, with no mode bits added.
        writeCommandUpload(COMMAND_FIND_DEVICE,success,failure)
    }

    override fun addHeartRateListener(listener: (Int) -> Unit) {
    }

    override fun removeHeartRateListener(listener: (Int) -> Unit) {
    }
}
