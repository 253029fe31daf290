/*
 * Bridges FastBle read results to lambdas, passing the read bytes to success and the exception's
 * string form to failure.
 */
package cn.allenex.ble

import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.exception.BleException

class FastBleManagerReadCallback(private val success: (ByteArray) -> Unit, private val failure: ((String) -> Unit)?): BleReadCallback() {
    override fun onReadSuccess(bytes: ByteArray) {
        success(bytes)
    }

    override fun onReadFailure(exception: BleException) {
        // With a null failure handler, read errors are dropped silently.
        failure?.let { it(exception.toString()) }
    }
}
