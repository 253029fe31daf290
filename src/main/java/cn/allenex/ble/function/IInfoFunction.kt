/*
 * Declares reads for the device serial, firmware, hardware, manufacturer and MAC, each delivered
 * as a string and each paired with a stop method.
 */
package cn.allenex.ble.function

interface IInfoFunction {
    fun readDeviceSerial(success: (String) -> Unit, failure: ((String) -> Unit)?)

    /**
     * Unlike the reads, every stop method takes a non-null failure callback, so callers must
     * supply one.
     */
    fun stopReadDeviceSerial(success: () -> Unit, failure: (String) -> Unit)

    fun readDeviceFirmware(success: (String) -> Unit, failure: ((String) -> Unit)?)

    fun stopReadDeviceFirmware(success: () -> Unit, failure: (String) -> Unit)

    fun readDeviceHardware(success: (String) -> Unit, failure: ((String) -> Unit)?)

    fun stopReadDeviceHardware(success: () -> Unit, failure: (String) -> Unit)

    fun readDeviceManufacturer(success: (String) -> Unit, failure: ((String) -> Unit)?)

    fun stopReadDeviceManufacturer(success: () -> Unit, failure: (String) -> Unit)

    fun readDeviceMac(success: (String) -> Unit, failure: ((String) -> Unit)?)

    fun stopReadDeviceMac(success: () -> Unit, failure: (String) -> Unit)
}
