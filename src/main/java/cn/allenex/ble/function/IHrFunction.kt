/*
 * Heart-rate notifications arrive as raw bytes, and notifyHRValue adds a conversion to T on top of
 * them.
 */
package cn.allenex.ble.function

/**
 * 心率
 */
interface IHrFunction<T> {
    /**
     * notifyHRValue 默认的心率转换
     */
    val defaultCastHrValue: (ByteArray) -> T

    fun notifyHeartRate(success: (ByteArray) -> Unit, failure: (String) -> Unit)

    fun stopNotifyHeartRate(success: () -> Unit, failure: (String) -> Unit)

    fun notifyHRValue(
        success: (T) -> Unit,
        failure: ((String) -> Unit)?,
        castHrValue: (ByteArray) -> T = defaultCastHrValue
    ) {
        // Each packet goes through castHrValue before success. When failure is null, errors are
        // dropped.
        notifyHeartRate({ success(castHrValue(it)) }, { failure?.invoke(it) })
    }
}
