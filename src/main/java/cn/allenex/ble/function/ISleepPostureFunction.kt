/*
 * Sleep-posture notifications arrive as bytes, and implementers provide defaultSleepPostureValue
 * to convert them to R.
 */
package cn.allenex.ble.function

/**
 * 睡姿
 */
interface ISleepPostureFunction<R> {
    val defaultSleepPostureValue: (ByteArray) -> R

    fun notifySleepPosture(success: (ByteArray) -> Unit, failure: (msg: String?) -> Unit)

    fun stopNotifySleepPosture(success: () -> Unit, failure: (msg: String?) -> Unit)
}
