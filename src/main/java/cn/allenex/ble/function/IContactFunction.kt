/*
 * Contact notifications arrive as raw bytes; stopping defaults both callbacks to no-ops.
 */
package cn.allenex.ble.function

/**
 * 接触
 */
interface IContactFunction<ContactValue> {
    fun notifyContact(success: (ByteArray) -> Unit, failure: (String) -> Unit)

    fun stopNotifyContact(success: () -> Unit = {}, failure: (String) -> Unit = {})
}
