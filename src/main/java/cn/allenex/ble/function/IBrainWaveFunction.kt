/*
 * Contract for starting and stopping brain-wave notifications delivered as raw byte arrays.
 */
package cn.allenex.ble.function

/**
 * 脑波
 */
interface IBrainWaveFunction {
    fun notifyBrainWave(success: (ByteArray) -> Unit, failure: (String) -> Unit)

    fun stopNotifyBrainWave(success: () -> Unit, failure: (String) -> Unit)
}
