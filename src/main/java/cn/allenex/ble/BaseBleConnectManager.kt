/*
 * Wraps one pluggable BLE helper and exposes its connect, read, write, notify and RSSI calls to
 * device-specific subclasses. The constructor looks up registered helper factories with
 * ServiceLoader and keeps the helper whose type matches the requested library. All later calls
 * forward to that helper. Characteristic-typed overloads check the declared properties first, then
 * call the string-id overloads, which do the forwarding. When no helper was found, most methods do
 * nothing or return defaults, while some report "bleManager is null" through their failure
 * callback.
 */
package cn.allenex.ble

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.allenex.ble.api.BleDeviceConnectConfigBuilder
import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.api.ConnectionBleStrategy
import cn.allenex.ble.api.IAllenexBleLibraryHelper
import cn.allenex.ble.api.IAllenexBleLibraryHelper.Companion.SCAN_TIMEOUT
import cn.allenex.ble.api.IAllenexBleLibraryHelperFactory
import cn.allenex.ble.api.bean.IAlleNexBluetoothDevice
import cn.allenex.ble.log.BleLogUtil
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty
import cn.allenex.device.DeviceType
import java.util.ServiceLoader
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the UUID factory and device type; the library defaults to RX when not given.
 */
abstract class BaseBleConnectManager(context: Context, bleLibraryType: BleLibraryType = BleLibraryType.RX) :
    IAllenexBleLibraryHelper {

    companion object {
        private const val TAG = "BaseBleConnectManager"
    }

    /**
     * Created on first access and bound to the main looper, so posted work runs on the UI thread.
     */
    protected val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Stays null when no registered factory reports the requested type; every forwarding method
     * below must tolerate that.
     */
    private var bleManager: IAllenexBleLibraryHelper? = null

    init {
        // Use the helper from the registered factory that matches the requested library type
        val iterator =
            ServiceLoader.load(IAllenexBleLibraryHelperFactory::class.java).iterator()
        // hasNext() is only a peek here; the loop below still sees the first factory.
        BleLogUtil.d(TAG, "BaseBleConnectManager init $bleLibraryType hasNext: ${iterator.hasNext()}")
        // The loop does not break on a match, so if two factories report the same type, the last
        // one returned by the loader is kept.
        while (iterator.hasNext()) {
            BleLogUtil.d(TAG, "BaseBleConnectManager init $bleLibraryType")
            val next = iterator.next()
            if (next.getBleHelperType() == bleLibraryType) {
                bleManager = next.createBleHelper(context)
            }
        }
    }

    /**
     * Called again on every read of broadcastUUid, so implementations should return a stable
     * value.
     */
    abstract fun getBaseBluetoothDeviceUuidFactory(): BaseBluetoothDeviceUuidFactory

    abstract fun getDeviceType(): DeviceType

    /**
     * 原始数据的监听
     */
    val rawDataListeners = CopyOnWriteArrayList<(ByteArray) -> Unit>()

    /**
     * Computed on each access rather than cached, so it reflects the factory at call time.
     */
    private val broadcastUUid: String
        get() = getBaseBluetoothDeviceUuidFactory().broadcastUUid

    @Throws(IllegalStateException::class)
    fun write(
        character: BluetoothCharacteristic,
        bytes: ByteArray,
        success: ((ByteArray) -> Unit)? = null,
        failure: ((String) -> Unit)? = null
    ) {
        // Either write flavour is enough; a characteristic with only read or notify throws before
        // the helper is touched.
        if (character.properties.contains(BluetoothProperty.BLUETOOTH_PROPERTY_WRITE) || character.properties.contains(
                BluetoothProperty.BLUETOOTH_PROPERTY_WRITE_WITHOUT_RESPONSE
            )
        ) {
            write(character.uid, bytes, success, failure)
        } else {
            throw IllegalStateException("character is not support write")
        }
    }

    override fun write(
        characterId: String,
        bytes: ByteArray,
        success: ((ByteArray) -> Unit)?,
        failure: ((String) -> Unit)?
    ) {
        // The elvis branch runs only when bleManager is null, because a forwarded Unit call yields
        // a non-null result.
        bleManager?.write(characterId, bytes, success, failure) ?: failure?.invoke("bleManager is null")
    }

    fun stopWrite(character: BluetoothCharacteristic) {
        // Stop calls have no failure path: with no helper they silently do nothing.
        bleManager?.stopWrite(character.uid)
    }

    @Throws(IllegalStateException::class)
    fun read(
        character: BluetoothCharacteristic,
        success: (ByteArray) -> Unit,
        failure: ((String) -> Unit)?
    ) {
        // Only the read property is accepted; notify-only characteristics throw here.
        if (character.properties.contains(BluetoothProperty.BLUETOOTH_PROPERTY_READ)) {
            read(character.uid, success, failure)
        } else {
            throw IllegalStateException("character is not support read")
        }
    }

    override fun read(characterId: String, success: (ByteArray) -> Unit, failure: ((String) -> Unit)?) {
        bleManager?.read(characterId, success, failure) ?: failure?.invoke("bleManager is null")
    }

    fun stopRead(character: BluetoothCharacteristic) {
        bleManager?.stopRead(character.uid)
    }

    @Throws(IllegalStateException::class)
    fun notify(
        character: BluetoothCharacteristic,
        success: (ByteArray) -> Unit = {},
        failure: ((String) -> Unit)? = null
    ) {
        // The default success is an empty lambda, so callers can enable notifications without
        // handling data in this call.
        if (character.properties.contains(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)) {
            notify(character.uid, success, failure)
        } else {
            throw IllegalStateException("character is not support notify")
        }
    }

    override fun notify(characterId: String, success: (ByteArray) -> Unit, failure: ((String) -> Unit)?) {
        BleLogUtil.d(TAG, "notify characterId $characterId")
        bleManager?.notify(characterId, success, failure) ?: failure?.invoke("bleManager is null")
    }

    fun stopNotify(character: BluetoothCharacteristic) {
        bleManager?.stopNotify(character.uid)
    }

    override fun stopWrite(characterId: String) {
        bleManager?.stopWrite(characterId)
    }

    override fun stopRead(characterId: String) {
        bleManager?.stopRead(characterId)
    }

    override fun stopNotify(characterId: String) {
        bleManager?.stopNotify(characterId)
    }


    /**
     * Null means no helper was loaded, not that the helper has no type.
     */
    override fun getBleManagerType(): BleLibraryType? {
        return bleManager?.getBleManagerType()
    }

    open fun findConnectedDevice(success: ((ByteArray) -> Unit)? = null, failure: ((String) -> Unit)? = null) {
    }

    override fun isConnecting(): Boolean {
        // Reports false when no helper exists, the same as an idle helper would.
        return bleManager?.isConnecting() ?: false
    }

    @Deprecated("")
    override fun addDisConnectListener(listener: (String) -> Unit) {
        // The deprecated listener methods drop the listener without any signal when no helper
        // exists.
        bleManager?.addDisConnectListener(listener)
    }

    @Deprecated("")
    override fun removeDisConnectListener(listener: (String) -> Unit) {
        bleManager?.removeDisConnectListener(listener)
    }

    @Deprecated("")
    override fun addConnectListener(listener: (String) -> Unit) {
        bleManager?.addConnectListener(listener)
    }

    @Deprecated("")
    override fun removeConnectListener(listener: (String) -> Unit) {
        bleManager?.removeConnectListener(listener)
    }

    override fun isConnected(): Boolean {
        return bleManager?.isConnected() ?: false
    }

    override fun getDevice(): IAlleNexBluetoothDevice? {
        return bleManager?.getDevice()
    }

    @Deprecated("")
    override fun connectDevice(
        broadcastUuid: String,
        successConnect: ((String) -> Unit)?,
        failure: ((String) -> Unit)?,
        connectionBleStrategy: ConnectionBleStrategy,
        mac: String,
        connectTimeOut: Long,
        filter: (String, String) -> Boolean,
    ) {
        // Unlike the newer connectDevice overload, this one does not call failure when the helper
        // is missing.
        bleManager?.connectDevice(broadcastUuid, successConnect, failure, connectionBleStrategy, mac, connectTimeOut, filter)
    }

    @Deprecated("")
    override fun realConnect(device: IAlleNexBluetoothDevice, success: ((String) -> Unit)?, failure: ((String) -> Unit)?) {
        bleManager?.realConnect(device, success, failure)
    }

    @Deprecated("")
    override fun realConnect(deviceMac: String, success: ((String) -> Unit)?, failure: ((String) -> Unit)?) {
        bleManager?.realConnect(deviceMac, success, failure)
    }

    /**
     * The callbacks accept String?, which still fits the helper's (String) parameter because
     * function types are contravariant in their arguments. The default filter checks only the
     * device name against a fixed substring; the second filter argument is ignored. An empty mac
     * with the default strategy means scan and pick the strongest signal.
     */
    fun connectDevice(
        successConnect: ((String?) -> Unit)?,
        failure: ((String?) -> Unit)?,
        connectionBleStrategy: ConnectionBleStrategy = ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL,
        mac: String = "",
        connectTimeOut: Long = SCAN_TIMEOUT,
        filter: (String, String) -> Boolean = { deviceName, _ -> deviceName.contains("callmind") },
    ) {
        // The broadcast UUID always comes from the subclass factory, never from the caller.
        bleManager?.connectDevice(broadcastUUid, successConnect, failure, connectionBleStrategy, mac, connectTimeOut, filter)
            ?: failure?.invoke("bleManager is null")
    }

    fun connectDevice(
        successConnect: ((String?) -> Unit)?,
        failure: ((String?) -> Unit)?,
        connectionBleStrategy: Int,
        filter: (String, String) -> Boolean = { deviceName, _ -> deviceName.contains("callmind") },
    ) {
        // The integer flag is mapped to a strategy through getConnectionBleStrategy. The MAC is
        // empty and the timeout is the same SCAN_TIMEOUT as the other overload.
        connectDevice(
            successConnect,
            failure,
            ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL.getConnectionBleStrategy(connectionBleStrategy),
            "",
            SCAN_TIMEOUT, filter
        )
    }

    override fun readRssi(
        initialDelay: Long,
        periodDelay: Long,
        timeUnit: TimeUnit,
        success: (Int) -> Unit,
        failure: (Int, String) -> Unit
    ) {
        // With no helper, failure receives the code -1 together with the message.
        bleManager?.readRssi(initialDelay, periodDelay, timeUnit, success, failure)
            ?: failure.invoke(-1, "bleManager is null")
    }

    override fun stopReadRssi() {
        bleManager?.stopReadRssi()
    }

    /**
     * Its default filter accepts every device, so callers relying on the defaults connect without
     * the name check that connectDevice applies.
     */
    @Deprecated("该方法名称有误导性 建议用connectDevice 替代", replaceWith = ReplaceWith("connectDevice"))
    fun scanNearDeviceAndConnect(
        successScan: (() -> Unit)? = null,
        failScan: ((Exception) -> Unit)? = null,
        successConnect: ((String?) -> Unit)? = null,
        failure: ((String?) -> Unit)? = null,
        connectionBleStrategy: Int = ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL.flag,
        filter: (String, String) -> Boolean = { _, _ -> true }
    ) {
        // Only the connection callbacks, the integer strategy and the filter are forwarded to the
        // integer connectDevice overload.
        connectDevice(successConnect, failure, connectionBleStrategy, filter)
    }

    override fun scanMacAndConnect(
        mac: String,
        scanTimeout: Long,
        success: (String) -> Unit,
        failure: (String) -> Unit
    ) {
        // This delegates to the helper's realConnect by MAC, not to a scan method, and passes only
        // mac and the two callbacks.
        bleManager?.realConnect(mac, success, failure) ?: failure.invoke("failure  is null ")
    }

    /**
     * Forwards to the helper; failure gets "bleManager is null" when no helper was loaded.
     */
    override fun scanNameAndConnect(
        deviceName: String,
        scanTimeout: Long,
        success: (String) -> Unit,
        failure: (String) -> Unit
    ) {
        bleManager?.scanNameAndConnect(deviceName, scanTimeout, success, failure) ?: failure.invoke("bleManager is null")
    }

    override fun stopConnectDevice() {
        bleManager?.stopConnectDevice()
    }

    override fun disConnect() {
        BleLogUtil.i(TAG, "disConnect")
        // With no helper, only the log line runs.
        bleManager?.disConnect()
    }

    /**
     * The no-argument disConnect runs first, so the log and the forwarded call happen before
     * either callback.
     */
    open fun disConnect(success: () -> Unit = {}, failure: ((String) -> Unit)? = null) {
        disConnect()
        // success fires as soon as the helper's disConnect returns, whenever a helper exists; it
        // does not wait for a disconnect event.
        bleManager?.let { success() } ?: failure?.invoke("bleManager is null")
    }

    override fun realConnect(config: BleDeviceConnectConfigBuilder) {
        // This calls the interface's default implementation, not bleManager, so the helper only
        // sees this config if that default forwards it.
        super.realConnect(config)
    }


}
