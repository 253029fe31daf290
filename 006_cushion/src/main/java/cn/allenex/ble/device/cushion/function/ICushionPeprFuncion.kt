package cn.allenex.ble.device.cushion.function

import cn.allenex.ble.function.IDeviceBrainWaveContactFunction

interface ICushionPeprFuncion<ContactValue> : IDeviceBrainWaveContactFunction<ContactValue> {
    /**
     * Both callbacks default to no-ops, so callers may omit either.
     */
    fun notifyRawData(
        success: (ByteArray) -> Unit={},
        failure: (String) -> Unit ={}
    )
}
