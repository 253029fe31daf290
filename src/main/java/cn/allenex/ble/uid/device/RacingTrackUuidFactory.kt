/*
 * Singleton that supplies a fixed broadcast UUID through the base factory's overridable property.
 */
package cn.allenex.ble.uid.device

import cn.allenex.ble.BaseBluetoothDeviceUuidFactory

object RacingTrackUuidFactory :BaseBluetoothDeviceUuidFactory(){

    /**
     * A getter rather than a stored value; each read returns the same literal.
     */
    override val broadcastUUid: String get() {
        return "0000FF05-1212-ABCD-1523-785FEABCD123"
    }
}
