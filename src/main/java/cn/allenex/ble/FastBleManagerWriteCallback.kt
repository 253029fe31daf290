/*
 * Logs the outcome of FastBle writes under the cpTest11 tag and passes nothing back to callers.
 */
package cn.allenex.ble

import android.util.Log
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException

internal class FastBleManagerWriteCallback: BleWriteCallback() {
    /**
     * current, total and bytes are ignored, so every success logs the same fixed message.
     */
    override fun onWriteSuccess(current: Int, total: Int, bytes: ByteArray) {
        Log.d("cpTest11", "write command success")
    }

    override fun onWriteFailure(exception: BleException) {
        Log.d("cpTest11", "write command fail $exception")
    }
}
