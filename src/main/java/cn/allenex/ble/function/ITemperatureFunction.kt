/*
 * Temperature notifications arrive as bytes along with a default converter; only notifyTemperature
 * accepts a null failure callback.
 */
package cn.allenex.ble.function

/**
 * 温度
 */
interface ITemperatureFunction<T> {
    val defaultCastTemperatureValue: (ByteArray) -> T

    fun notifyTemperature(success: (ByteArray) -> Unit, failure: ((msg: String?) -> Unit)?)

    fun stopNotifyTemperature(success: () -> Unit, failure: (msg: String?) -> Unit)
}
