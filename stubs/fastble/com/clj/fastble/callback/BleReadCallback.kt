// Stand-in for FastBle's read callback (com.clj.fastble), which no registry serves: only the members
// that FastBleManagerReadCallback overrides.
package com.clj.fastble.callback

import com.clj.fastble.exception.BleException

abstract class BleReadCallback {
    abstract fun onReadSuccess(bytes: ByteArray)

    abstract fun onReadFailure(exception: BleException)
}
