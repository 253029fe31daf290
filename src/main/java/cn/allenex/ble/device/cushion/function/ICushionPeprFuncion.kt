/*
 * Defines a cushion capability on top of brain-wave contact handling: listener lists for raw
 * bytes, battery and contact integers, plus a raw-data request reporting bytes or an error
 * message.
 */
package cn.allenex.ble.device.cushion.function

import cn.allenex.ble.function.IDeviceBrainWaveContactFunction
import cn.allenex.ble.utils.ByteArrayBean
import java.util.concurrent.CopyOnWriteArrayList

interface ICushionPeprFuncion<ContactValue> : IDeviceBrainWaveContactFunction<ContactValue> {
    /**
     * 坐垫的监听
     */
    val rawDataListeners4CSharp: CopyOnWriteArrayList<(ByteArrayBean) -> Unit>
    val batteryListeners: CopyOnWriteArrayList<(Int) -> Unit>
    /**
     * Unlike the other lists, this is a var, so the whole list can be replaced.
     */
    var contactDataListeners: CopyOnWriteArrayList<(Int) -> Unit>

    /**
     * Both callbacks default to no-ops, so callers may omit either.
     */
    fun notifyRawData(
        success: (ByteArray) -> Unit={},
        failure: (String) -> Unit ={}
    )
}
