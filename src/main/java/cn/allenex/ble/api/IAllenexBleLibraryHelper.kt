/*
 * Describes a BLE helper that connects to a device, reads and writes characteristics identified by
 * string IDs, subscribes to notifications and polls signal strength, with results reported through
 * success and failure callbacks. The deprecated connectDevice by default uses the
 * SCAN_AND_CONNECT_HIGH_SIGNAL strategy and SCAN_TIMEOUT, and its default filter accepts any
 * device whose name matches ^Avatar.* while ignoring the MAC.
 */
package cn.allenex.ble.api

import cn.allenex.ble.api.bean.IAlleNexBluetoothDevice
import java.util.concurrent.TimeUnit

interface IAllenexBleLibraryHelper {
    companion object {
        /**
         * Default for connectDevice's connectTimeOut and for scanTimeout in both scan-and-connect
         * methods.
         */
        const val SCAN_TIMEOUT = 20000L
        const val DURATION_OF_SORT = 3000L
    }

    fun isConnected(): Boolean
    fun getDevice(): IAlleNexBluetoothDevice?

    @Deprecated("")
    fun connectDevice(
        broadcastUuid: String,
        successConnect: ((String) -> Unit)?,
        failure: ((String) -> Unit)?,
        connectionBleStrategy: ConnectionBleStrategy = ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL,
        mac: String = "",
        connectTimeOut: Long = SCAN_TIMEOUT,
        filter: (String, String) -> Boolean = { name, mac ->
            name.matches(Regex("^Avatar.*"))
        }
    )

    /**
     * Two overloads connect either to a device object or to a MAC string, with nullable callbacks.
     */
    fun realConnect(
        device: IAlleNexBluetoothDevice,
        success: ((String) -> Unit)?,
        failure: ((String) -> Unit)?,

        )

    fun realConnect(
        deviceMac: String,
        success: ((String) -> Unit)?,
        failure: ((String) -> Unit)?

    )

    /**
     * The default body is empty, so unless an implementation overrides it, neither callback ever
     * runs.
     */
    fun scanMacAndConnect(
        deviceMac: String,
        scanTimeout: Long = SCAN_TIMEOUT,
        success: (String) -> Unit = { mac ->
        },
        failure: (String) -> Unit = { message ->

        }
    ) {

    }

    fun scanNameAndConnect(
        deviceName: String,
        scanTimeout: Long = SCAN_TIMEOUT,
        success: (String) -> Unit = { mac ->
        },
        failure: (String) -> Unit = { message ->
        }
    ) {

    }

    fun realConnect(config: BleDeviceConnectConfigBuilder) {

    }

    /**
     * initialDelay and periodDelay are both read in timeUnit. Like stopReadRssi, it does nothing
     * unless overridden.
     */
    fun readRssi(
        initialDelay: Long = 0,
        periodDelay: Long,
        timeUnit: TimeUnit,
        success: (Int) -> Unit = {
        },
        failure: (Int, String) -> Unit = { _, _ ->
        }
    ) {
    }

    fun stopReadRssi() {
    }

    fun stopConnectDevice()
    fun disConnect()
    fun isConnecting(): Boolean
    /**
     * Only success has a default (null), so failure must always be passed, even if as null.
     */
    fun write(
        characterId: String,
        bytes: ByteArray,
        success: ((ByteArray) -> Unit)? = null,
        failure: ((String) -> Unit)?
    )

    fun stopWrite(characterId: String)
    /**
     * Calling stopNotify with the same characterId ends the subscription.
     */
    fun notify(
        characterId: String,
        success: (ByteArray) -> Unit = {
        },
        failure: ((String) -> Unit)? = { failureMsg ->
        }
    )

    fun stopNotify(characterId: String)
    fun read(
        characterId: String,
        success: (ByteArray) -> Unit = { result ->
        },
        failure: ((String) -> Unit)? = { failureMsg ->
        }
    )

    fun stopRead(characterId: String)
    fun getBleManagerType(): BleLibraryType?

    @Deprecated("")
    fun addDisConnectListener(listener: (String) -> Unit)

    @Deprecated("")
    fun removeDisConnectListener(listener: (String) -> Unit)

    @Deprecated("")
    fun addConnectListener(listener: (String) -> Unit)

    @Deprecated("")
    fun removeConnectListener(listener: (String) -> Unit)
}
