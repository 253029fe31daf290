// Stand-in for FastBle's exception (com.clj.fastble), which no registry serves: a BLE error whose text
// the callbacks hand on.
package com.clj.fastble.exception

class BleException(private val description: String) {
    override fun toString(): String = description
}
