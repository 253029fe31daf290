/*
 * Binds the base BLE connection manager to the cushion UUID set and to the battery, heart rate,
 * EEG, device info and command upload function interfaces. Unlike the BrainTag manager, it has no
 * gyro or temperature interfaces and no collection commands of its own.
 */
package cn.allenex.ble.device

import android.content.Context
import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.base.IBatteryFunction
import cn.allenex.ble.base.ICommandUploadFunction
import cn.allenex.ble.base.IDeviceInfoFunction
import cn.allenex.ble.base.IEegFunction
import cn.allenex.ble.base.IHrFunction
import cn.allenex.ble.uid.device.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.uid.device.CushionUuidFactory

class CushionManager(context: Context):BaseBleConnectManager(context),
        IBatteryFunction, IHrFunction, IEegFunction, IDeviceInfoFunction,ICommandUploadFunction{
    override fun findConnectedDevice(success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {

    }
    /**
     * Returns this instance as the connection that the function interfaces work through.
     */
    override val bleConnectManager: BaseBleConnectManager get() =this
    override fun getBaseBluetoothDeviceUuidFactory(): BaseBluetoothDeviceUuidFactory =CushionUuidFactory

    override fun addHeartRateListener(listener: (Int) -> Unit) {
    }

    override fun removeHeartRateListener(listener: (Int) -> Unit) {
    }
}
