/*
 * Wraps an RxBleDevice as IAlleNexBluetoothDevice, reading each property from it on every access.
 */
package cn.allenex.ble.rx

import cn.allenex.ble.api.bean.IAlleNexBluetoothDevice
import com.polidea.rxandroidble2.RxBleDevice

class AllenexRxDevice(private val rxBleDevice: RxBleDevice) : IAlleNexBluetoothDevice{
    /**
     * Returns an empty string when the device reports no name.
     */
    val name: String
        get() = rxBleDevice.name ?: ""
    override val macAddress: String
        get() = rxBleDevice.macAddress
}
