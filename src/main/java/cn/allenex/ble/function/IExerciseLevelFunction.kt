/*
 * Exercise-level notifications arrive as raw bytes, and implementers also supply a default
 * converter to T.
 */
package cn.allenex.ble.function

/**
 * 运动量
 */
interface IExerciseLevelFunction<T> {
    val defaultCastExerciseLevelValue: (ByteArray) -> T

    fun notifyExerciseLevel(success: (ByteArray) -> Unit, failure: (msg: String?) -> Unit)

    fun stopNotifyExerciseLevel(success: () -> Unit, failure: (msg: String?) -> Unit)
}
