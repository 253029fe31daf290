/*
 * Holds one log entry, pairing a timestamp with its message text.
 */
package cn.allenex.ble.utils

/**
 * As a data class, two entries with equal time and message compare equal.
 */
data class LogBean(
    val logTime: Long,
    val logMsg:String,
) {
}
