package cn.allenex.ble.device.cushion

import cn.allenex.ble.BaseBluetoothDeviceUuidFactory

object CushionUuidFactory : BaseBluetoothDeviceUuidFactory() {
    /**
     * Fixed UUID string; every read of broadcastUUid returns the same value.
     */
    override val broadcastUUid: String
        get() = "0000ff20-1212-abcd-1523-785feabcd123"
}
