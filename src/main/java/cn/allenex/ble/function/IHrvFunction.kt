/*
 * HRV notifications arrive as raw bytes, and notifyHrvValue converts each packet.
 */
package cn.allenex.ble.function

/**
 * 心率变异性
 */
interface IHrvFunction<R> {
    fun notifyHrv(success: (ByteArray) -> Unit, failure: (String) -> Unit)

    fun stopNotifyHrv(success: () -> Unit, failure: (String) -> Unit)

    /**
     * Unlike the heart-rate version, the converter has no default and must be passed in.
     */
    fun notifyHrvValue(
        success: (R) -> Unit,
        failure: ((String) -> Unit)?,
        castHrValue: (ByteArray) -> R
    ) {
        notifyHrv({ success(castHrValue(it)) }, { failure?.invoke(it) })
    }
}
