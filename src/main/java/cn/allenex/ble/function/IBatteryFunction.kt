/*
 * Declares callback-based battery access that delivers either raw bytes or a decoded value of T,
 * by a single read or by notification.
 */
package cn.allenex.ble.function

interface IBatteryFunction<T> {
    fun readBatteryByteArray(success: ((ByteArray) -> Unit) = {}, failure: ((String) -> Unit)? = null)

    fun readBatteryValue(success: (T) -> Unit, failure: ((String) -> Unit)?)

    fun notifyBatteryValue(success: (T) -> Unit, failure: ((String) -> Unit)?)

    fun notifyBattery(success: (ByteArray) -> Unit, failure: ((String) -> Unit)?)

    /**
     * Both callbacks have defaults, so callers can stop notifications without handlers.
     */
    fun stopNotifyBattery(success: () -> Unit = {}, failure: ((String) -> Unit)? = null)
}
