// Stand-in for FastBle's write callback (com.clj.fastble), which no registry serves: only the members
// that FastBleManagerWriteCallback overrides.
package com.clj.fastble.callback

import com.clj.fastble.exception.BleException

abstract class BleWriteCallback {
    abstract fun onWriteSuccess(current: Int, total: Int, bytes: ByteArray)

    abstract fun onWriteFailure(exception: BleException)
}
