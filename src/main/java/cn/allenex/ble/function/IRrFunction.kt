/*
 * Contract for starting and stopping RR-interval notifications delivered as bytes.
 */
package cn.allenex.ble.function

/**
 * RR 间期
 */
interface IRrFunction {
    fun notifyRr(success: (ByteArray) -> Unit, failure: (String) -> Unit)

    fun stopNotifyRr(success: () -> Unit, failure: (String) -> Unit)
}
