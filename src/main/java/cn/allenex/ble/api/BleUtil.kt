/*
 * Unpairs every bonded device on the default adapter by calling removeBond through reflection.
 */
package cn.allenex.ble.api

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

object BleUtil {
    /**
     * 解除所有已配对设备的配对（removeBond 是隐藏接口，通过反射调用）
     */
    @SuppressLint("MissingPermission")
    fun removePairDevice() {
        // With no adapter or no bonded set, the safe calls skip the loop.
        BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.forEach { device ->
            device.javaClass.getMethod("removeBond").invoke(device)
        }
    }
}
