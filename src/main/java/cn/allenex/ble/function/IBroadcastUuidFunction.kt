/*
 * Declares a single read-only string property for the broadcast UUID.
 */
package cn.allenex.ble.function

interface IBroadcastUuidFunction {
    val broadcastUUid:String
}
