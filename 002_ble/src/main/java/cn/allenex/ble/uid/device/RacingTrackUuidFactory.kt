package cn.allenex.ble.uid.device

object RacingTrackUuidFactory :BaseBluetoothDeviceUuidFactory(){

    /**
     * Always returns the same 128-bit UUID string, in 8-4-4-4-12 form.
     */
    override fun getBroadcastUUid(): String {
        return "0000FF05-1212-ABCD-1523-785FEABCD123"
    }
}
