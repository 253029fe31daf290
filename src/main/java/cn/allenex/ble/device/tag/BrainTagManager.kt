/*
 * Manages the brain tag device. It answers the UUID factory and device type that the base manager
 * needs, sends one-byte commands for find-device, wear position and starting or stopping data
 * collection, and decodes battery, heart-rate, sleep-posture, exercise-level and temperature
 * payloads into Ints or beans. Every decoder takes the first byte of a payload through
 * CharUtil.converUnchart and falls back to zero when the payload is empty; the bean types also
 * keep the raw bytes. The command getters ignore their type argument and return a fresh one-byte
 * array on each call.
 */
package cn.allenex.ble.device.tag

import android.content.Context

import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.device.tag.bean.BrainTagExerciseLevelBean
import cn.allenex.ble.device.tag.bean.BrainTagHrBean
import cn.allenex.ble.device.tag.bean.BrainTagSleepPostureBean
import cn.allenex.ble.device.tag.bean.BrainTemperatureBean
import cn.allenex.ble.device.tag.function.IDeviceGyroFunction
import cn.allenex.ble.device.tag.function.IDeviceTemperatureFunction
import cn.allenex.ble.device.tag.function.ITagHrFunction
import cn.allenex.ble.device.tag.function.ITagSceegFunction
import cn.allenex.ble.function.IDeviceBatteryFunction
import cn.allenex.ble.function.IDeviceCommandUploadFunction
import cn.allenex.ble.function.IDeviceInfoFunction
import cn.allenex.ble.function.collect.ICollectBrainAndHrDataFunction
import cn.allenex.ble.function.collect.ICollectExerciseDegreeDataFunction
import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.utils.CharUtil
import cn.allenex.device.DeviceType

open class BrainTagManager constructor(context: Context,bleLibraryType: BleLibraryType = BleLibraryType.RX) : BaseBleConnectManager(context,bleLibraryType),
        IDeviceBatteryFunction<Int>, ITagHrFunction<BrainTagHrBean>,
        ITagSceegFunction, IDeviceInfoFunction, IDeviceCommandUploadFunction,
        IDeviceGyroFunction<BrainTagSleepPostureBean,BrainTagExerciseLevelBean>,
        IDeviceTemperatureFunction<BrainTemperatureBean>,
        ICollectBrainAndHrDataFunction<Any?>,ICollectExerciseDegreeDataFunction<Any?>{

    override val bleConnectManager: BaseBleConnectManager
        get() = this
    override fun getBaseBluetoothDeviceUuidFactory(): BaseBluetoothDeviceUuidFactory {
        return BrainTagFactory
    }

    override fun getDeviceType(): DeviceType {
        return DeviceType.DEVICE_TYPE_BRAIN_TAG
    }

    /**
     * Only the exact strings "left" and "right" map to a command (0x07 and 0x08). Any other value,
     * including a different case, calls failure without writing anything. Both callbacks default
     * to no-ops.
     */
    fun sendTagWearPosition(position:String,success:( (ByteArray) -> Unit) = {}, failure: ((String) -> Unit) = {}) {
        val positionCommand = when (position) {
            "left" -> {
                COMMAND_WEAR_POSITION_LEFT
            }
            "right" -> {
                COMMAND_WEAR_POSITION_RIGHT
            }
            else -> {
                null
            }
        }
        positionCommand?.let { command ->
            writeCommandUpload(ByteArray(1) {
                command
            }, success = success, failure = failure)
        } ?: kotlin.run {
            failure("position $position is not support")
        }
    }

    @Deprecated(message = "")
    override fun notifyContactStatus(success: (Int) -> Unit, failure: (String) -> Unit) {
        BleLogUtil.i(TAG, "notifyContactStatus")
        // Passes the contact status through unchanged; the override adds only a log line.
        super.notifyContactStatus({ contactStatus: Int -> success(contactStatus) }, failure)
    }

    override fun findConnectedDevice(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        BleLogUtil.i(TAG,"findConnectedDevice")
        // COMMAND_FIND_DEVICE is one shared array from the companion, sent as is on every call.
        writeCommandUpload(COMMAND_FIND_DEVICE,success,failure)
    }


    /**
     * Each access to these properties builds a new decoding lambda. For example, a posture payload
     * [0x03, ...] gives a bean holding the whole array and the value decoded from 0x03, while an
     * empty payload gives 0 with the empty array kept.
     */
    override val defaultSleepPostureValue: (ByteArray) -> BrainTagSleepPostureBean
        get() = { postureByte: ByteArray -> BrainTagSleepPostureBean(postureByte ,if(postureByte.isEmpty()) 0 else CharUtil.converUnchart(postureByte[0])) }
    override val defaultCastExerciseLevelValue: (ByteArray) -> BrainTagExerciseLevelBean
        get() = { qualityByte: ByteArray -> BrainTagExerciseLevelBean(qualityByte ,if(qualityByte.isEmpty()) 0 else CharUtil.converUnchart(qualityByte[0])) }
    /**
     * The temperature comes from one byte as a whole number and is then converted to Float, so it
     * has no fractional part; an empty payload gives 0f.
     */
    override val defaultCastTemperatureValue: (ByteArray) -> BrainTemperatureBean
        get() = { temperatureByte: ByteArray -> BrainTemperatureBean(temperatureByte ,if(temperatureByte.isEmpty()) 0f else CharUtil.converUnchart(temperatureByte[0]).toFloat()) }
    override val defaultCastHrValue: (ByteArray) -> BrainTagHrBean
        get() {

            return { hrByteArray: ByteArray ->
                if(hrByteArray.isEmpty()){
                    BrainTagHrBean(hrByteArray,0)
                }else{
                    BrainTagHrBean(hrByteArray,CharUtil.converUnchart(hrByteArray[0]))
                }
            }
        }

    @Deprecated(message = "")
    override fun readBatteryLevel(success: (Int) -> Unit, failure: ((String) -> Unit)?) {
        BleLogUtil.i(TAG,"readBatteryLevel")
        readBatteryValue(success, failure)
    }

    /**
     * Battery reads and notifications report 0 for an empty payload and otherwise decode only the
     * first byte.
     */
    override fun readBatteryValue(success: (Int) -> Unit, failure: ((String) -> Unit)?) {
        BleLogUtil.i(TAG,"readBatteryValue")
        readBatteryByteArray({ batteryByte: ByteArray ->
            success(if (batteryByte.isEmpty()) 0 else CharUtil.converUnchart(batteryByte[0]))
        },failure)
    }


    /**
     * Unlike the cushion manager, this notifies no listener list; the decoded value goes only to
     * success.
     */
    override fun notifyBatteryValue(success: (Int) -> Unit, failure: ((String) -> Unit)?) {
        BleLogUtil.i(TAG,"notifyBatteryValue")
        notifyBattery({ batteryByte: ByteArray ->
            success(if (batteryByte.isEmpty()) 0 else CharUtil.converUnchart(batteryByte[0]))
        },failure)
    }


    /**
     * The type argument is ignored; the Int constant 1 becomes the single byte 1.
     */
    override fun getStartCollectBrainAndHrDataCommand(type: Any?): ByteArray {
        return ByteArray(1){
            COMMAND_COLLECT_BRAIN_HR_HRV.toByte()
        }
    }

    /**
     * Likewise, 2 becomes the single byte 2.
     */
    override fun getStopCollectBrainAndHrDataCommand(type: Any?): ByteArray {
        return ByteArray(1){
            COMMAND_STOP_COLLECT_BRAIN_HR_HRV.toByte()
        }
    }

    override fun getStopCollectExerciseDegreeDataCommand(type: Any?): ByteArray {
        return ByteArray(1){
            COMMAND_STOP_COLLECT_GYRO
        }
    }

    /**
     * The gyro start and stop commands are already Bytes (0x03 and 0x04), so no conversion is
     * needed.
     */
    override fun getStartCollectExerciseDegreeDataCommand(type: Any?): ByteArray {
        return ByteArray(1){
            COMMAND_COLLECT_GYRO
        }
    }

    companion object{
        private const val TAG = "BrainTagManager"

        /**
         * Shared by every findConnectedDevice call, so its contents must not be modified.
         */
        private val COMMAND_FIND_DEVICE = ByteArray(1) { 0x79 }

        /**
         * Declared as Int and converted with toByte when the collect commands are built.
         */
        private const val COMMAND_COLLECT_BRAIN_HR_HRV = 1
        private const val COMMAND_STOP_COLLECT_BRAIN_HR_HRV = 2

        private const val MODE_SLEEP_BYTE : Byte = 0x00
        private const val MODE_TRAIN_BYTE : Byte = 0x10
        private const val MODE_MEDITATE_BYTE : Byte = 0x20

        private const val COMMAND_WEAR_POSITION_LEFT : Byte = 0x07
        private const val COMMAND_WEAR_POSITION_RIGHT : Byte = 0x08

        private const val COMMAND_COLLECT_GYRO : Byte = 0x03
        private const val COMMAND_STOP_COLLECT_GYRO : Byte = 0x04

        private const val BATTERY_LEVEL_MIN = 3.1
        private const val BATTERY_LEVEL_MAX = 4.1

        const val SLEEP_POSITION_UPRIGHT = 1
        const val sleep_position_BACK = 2
        const val sleep_position_LEFT = 3
        const val sleep_position_RIGHT = 4
        const val sleep_position_FRONT = 5
    }


}
