/*
 * Describes a device that registers only the base device-info and command services.
 */
package cn.allenex.ble.uid.device

object CushionUuidFactory : BaseBluetoothDeviceUuidFactory() {
    override fun getBroadcastUUid(): String {
        return "0000FF20-1212-abcd-1523-785feabcd123"
    }

}
