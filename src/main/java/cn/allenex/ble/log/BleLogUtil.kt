/*
 * Thin wrappers that pass debug and info messages to android.util.Log.
 */
package cn.allenex.ble.log

import android.util.Log

/**
 * 蓝牙库的日志
 */
object BleLogUtil {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
