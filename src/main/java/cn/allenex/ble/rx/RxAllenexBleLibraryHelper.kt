/*
 * Manages Bluetooth LE connections through RxAndroidBle and exposes them through the
 * IAllenexBleLibraryHelper interface. Each connect path ends in realConnect(mac), which opens the
 * connection and stores the RxBleConnection that readRssi, read, write and notify then use. The
 * connect paths are: scanning by service UUID and keeping the strongest signal, scanning for one
 * MAC, scanning with a combined filter, or picking a bonded device. The volatile isConnecting flag
 * is set when an attempt starts and cleared when a connection opens or the attempt fails. While it
 * is set, the scan and bonded entry points refuse to start. Scan, connection and
 * per-characteristic disposables are kept in fields and maps so the stop and disconnect methods
 * can cancel them.
 */
package cn.allenex.ble.rx

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelUuid
import cn.allenex.ble.api.BleDeviceConnectConfigBuilder
import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.api.BleUtil
import cn.allenex.ble.api.ConnectionBleStrategy
import cn.allenex.ble.api.IAllenexBleLibraryHelper
import cn.allenex.ble.api.bean.IAlleNexBluetoothDevice
import cn.allenex.ble.log.BleLogUtil
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class RxAllenexBleLibraryHelper(context: Context) : IAllenexBleLibraryHelper {

    /**
     * Built from the constructor's context on first access, so no client exists until a scan,
     * bonded lookup or connect needs one.
     */
    private val rxBleClient: RxBleClient by lazy { RxBleClient.create(context) }
    /**
     * The device chosen by the last realConnect call. isConnected reads its state, and nothing
     * here clears it after disConnect.
     */
    private var rxBleDevice: RxBleDevice? = null
    private var subscription: Disposable? = null
    /**
     * Assigned only when establishConnection emits, and used only by readRssi, read, write and
     * notify. Nothing here resets it, so after disConnect it still refers to the released
     * connection and their null checks still pass.
     */
    private var rxBleConnection: RxBleConnection? = null
    private val handlerThread: HandlerThread by lazy { HandlerThread(TAG) }
    /**
     * Built on the thread started in init. Only scanMacAndConnect posts to it, and
     * stopConnectDevice removes whatever is still pending.
     */
    private val handler: Handler by lazy { Handler(handlerThread.looper) }
    /**
     * Assigned in realConnect as soon as the RxBleDevice is obtained, before the connection is
     * confirmed, so getDevice can return a device whose connection then failed.
     */
    private var alleNexBluetoothDevice: IAlleNexBluetoothDevice? = null
    private var scanNearSubscription: Disposable? = null
    private var scanMacSubscription: Disposable? = null
    /**
     * Holds the current RSSI read or poll so that a later readRssi or stopReadRssi can end it.
     */
    private var readRssiDisposable: Disposable? = null

    /**
     * Called with "disconnect" from disConnect and with "conn error:..." when the connection
     * stream errors. The copy-on-write list lets listeners be added or removed while it is being
     * iterated.
     */
    @Deprecated("")
    private val disConnectListeners = CopyOnWriteArrayList<(String) -> Unit>()

    /**
     * Called with the MAC each time a connection opens, right after the success callback.
     */
    @Deprecated("")
    private val connectListeners = CopyOnWriteArrayList<(String) -> Unit>()

    /**
     * Keyed by characteristic UUID string, with one entry per key. A second operation on the same
     * characteristic replaces the stored disposable, and a finished read or write removes its own
     * entry.
     */
    private val writeDisposableMap by lazy { ConcurrentHashMap<String, Disposable>() }
    private val readDisposableMap by lazy { ConcurrentHashMap<String, Disposable>() }
    private val notifyDisposableMap by lazy { ConcurrentHashMap<String, Disposable>() }

    /**
     * Volatile because it is written from scan and connection callbacks and read from caller
     * threads.
     */
    @Volatile
    private var isConnecting = false

    init {
        handlerThread.start()
        // Replaces the process-wide RxJava error handler, so errors that can no longer be
        // delivered to a disposed subscriber are printed rather than passed on by RxJava's default
        // handling.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }

    override fun getBleManagerType(): BleLibraryType
        = BleLibraryType.RX


    override fun isConnected(): Boolean {

        // Gives false before any realConnect (null device), and also for the CONNECTING,
        // DISCONNECTING and DISCONNECTED states.
        return rxBleDevice?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    }

    override fun getDevice(): IAlleNexBluetoothDevice? {
        return alleNexBluetoothDevice
    }

    override fun isConnecting(): Boolean {
        return isConnecting
    }

    @Deprecated("")
    override fun connectDevice(
        broadcastUuid: String,
        successConnect: ((String) -> Unit)?,
        failure: ((String) -> Unit)?,
        connectionBleStrategy: ConnectionBleStrategy,
        mac: String,
        connectTimeOut: Long,
        filter: ((String, String) -> Boolean),
    ) {
        // Any strategy other than these three does nothing and calls neither callback. mac is read
        // only for CONNECT_DEVICE_MAC, and filter is ignored there. Null callbacks become no-ops
        // because scanMacAndConnect requires non-null ones.
        when (connectionBleStrategy) {
            ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL -> {
                scanNearDeviceAndConnect(
                    broadcastUuid,
                    connectTimeOut,
                    successConnect,
                    failure,
                    filter
                )
            }

            ConnectionBleStrategy.CONNECT_BONDED -> {
                connectBondedDevice(
                    successConnect,
                    failure,
                    filter
                )
            }

            ConnectionBleStrategy.CONNECT_DEVICE_MAC -> {
                scanMacAndConnect(
                    mac,
                    connectTimeOut,
                    successConnect ?: {},
                    failure ?: {}
                )
            }

            else -> {
            }
        }
    }

    /**
     * Returns without calling failure when an attempt is already running. Example: a match at 300
     * ms with RSSI -70 is kept. Another at 1100 ms with RSSI -60 replaces it and, being past
     * CONNECT_TASK_DELAY, triggers the connect to it. The choice therefore covers only the results
     * seen up to the first one arriving at or after 1000 ms.
     */
    private fun scanNearDeviceAndConnect(
        broadcastUuid: String,
        scanTimeout: Long = RxAllenexBleLibraryHelper.SCAN_TIMEOUT,
        successConnect: ((String) -> Unit)?,
        failure: ((String) -> Unit)?,
        filter: ((String, String) -> Boolean),
    ) {
        if (isConnecting) return
        isConnecting = true
        BleUtil.removePairDevice()
        if (isConnected()) {
            disConnect()
        }
        var scanResult: ScanResult? = null
        val scanStartTime = System.currentTimeMillis()
        var isScanSuccess = false
        // Only results that pass `filter` (a device without a name passed as "") count. RxJava
        // timeout fails the scan if the first such result, or any following one, takes longer
        // than scanTimeout ms. The error callback then reports "scan error".
        try {
            // UUID.fromString throws on a malformed broadcastUuid. The catch below turns that into
            // failure with the exception message and resets isConnecting.
            scanNearSubscription = rxBleClient.scanBleDevices(
                ScanSettings.Builder().build(),
                ScanFilter.Builder().setServiceUuid(ParcelUuid(UUID.fromString(broadcastUuid))).build()
            )?.filter { filter.invoke(it.bleDevice.name ?: "", it.bleDevice.macAddress) }
                ?.timeout(scanTimeout, TimeUnit.MILLISECONDS)?.subscribe({ result ->
                // keep the strongest signal seen so far
                if (scanResult == null || result.rssi > scanResult!!.rssi) {
                    scanResult = result
                }
                // isScanSuccess makes this block run at most once per attempt.
                if (!isScanSuccess && System.currentTimeMillis() - scanStartTime >= CONNECT_TASK_DELAY) {
                    isScanSuccess = true
                    scanNearSubscription?.dispose()
                    // scanResult is non-null here because it was assigned above when empty.
                    // isConnecting stays true, and realConnect clears it on its own success or
                    // failure.
                    realConnect(scanResult!!.bleDevice.macAddress, successConnect, failure)
                }
            }, {
                isConnecting = false
                scanNearSubscription?.dispose()
                it.printStackTrace()
                failure?.invoke("scan error")
            })
        } catch (e: Exception) {
            isConnecting = false
            e.printStackTrace()
            failure?.invoke(e.message ?: "")
        }
    }

    /**
     * Takes the first bonded device whose name (or "" when unnamed) and MAC pass filter, with no
     * scan, so the pick follows the iteration order of the bonded set. It disconnects only once a
     * candidate exists.
     */
    private fun connectBondedDevice(
        successConnect: ((String) -> Unit)?,
        failure: ((String) -> Unit)?,
        filter: ((String, String) -> Boolean) = { _, _ -> true },
    ) {
        if (isConnecting) return
        isConnecting = true
        // A null bonded set is treated like an empty one.
        val bondedDevices = rxBleClient.bondedDevices?.toTypedArray() ?: arrayOf()
        val mFilterDevices = bondedDevices.filter { it ->
            filter.invoke(it.name ?: "", it.macAddress)
        }
        if (mFilterDevices.isEmpty()) {
            isConnecting = false
            failure?.invoke("no bonded device")
            return
        } else {
            if (isConnected()) {
                disConnect()
            }
            realConnect(mFilterDevices[0].macAddress, successConnect, failure)
        }
    }



    /**
     * Connects to the first advertisement seen for mac. Example: timeout 10000 with the device
     * advertising at 2 s stops the scan at 2 s and calls realConnect about 1 s later on the
     * handler thread. No advertisement within 10 s ends in "scan error".
     */
    override fun scanMacAndConnect(mac: String, timeout: Long, success: (String) -> Unit, failure: (String) -> Unit ) {
        if (isConnecting) return
        isConnecting = true
        BleUtil.removePairDevice()
        if (isConnected()) {
            disConnect()
        }
        var isScanSuccess = false
        try {
            val mScanFilter = ScanFilter.Builder().setDeviceAddress(mac).build()

            scanMacSubscription = rxBleClient.scanBleDevices(
                ScanSettings.Builder().build(),
                mScanFilter
            )?.timeout(timeout, TimeUnit.MILLISECONDS)?.subscribe({
                // The scan stops on the first result. isScanSuccess keeps any result delivered
                // afterwards from posting a second connect.
                scanMacSubscription?.dispose()
                if (!isScanSuccess) {
                    isScanSuccess = true
                    // Because the connect is posted with a delay, stopConnectDevice can still
                    // cancel it during CONNECT_TASK_DELAY by clearing the handler's queue.
                    handler.postDelayed(
                        {
                            if (it != null) {
                                val address = it.bleDevice.macAddress
                                realConnect(address, success, failure)
                            } else {
                                isConnecting = false
                                failure.invoke("scan error scanResult is null")
                            }
                        },
                        CONNECT_TASK_DELAY
                    )
                }
            }, {
                isConnecting = false
                scanMacSubscription?.dispose()
                it.printStackTrace()
                failure.invoke("scan error")
            })
        } catch (e: Exception) {
            isConnecting = false
            scanMacSubscription?.dispose()
            e.printStackTrace()
            failure.invoke(e.message ?: "")
        }
    }

    /**
     * Does not check isConnecting. It overwrites rxBleDevice and subscription, which is why the
     * entry points disconnect before calling it.
     */
    override fun realConnect(deviceMac: String, success: ((String) -> Unit)?, failure: ((String) -> Unit)?) {
        BleLogUtil.d(
            TAG,
            "realConnect"
        )
        try {
            rxBleDevice = rxBleClient.getBleDevice(deviceMac)
            rxBleDevice?.let {
                alleNexBluetoothDevice = AllenexRxDevice(it)
                // establishConnection(false) requests a direct connection rather than
                // auto-connect. The connection stays open while this subscription lives. If it
                // drops later, the error branch runs, so failure and the disconnect listeners can
                // fire after success already has.
                subscription = it.establishConnection(false)?.subscribe(
                    {
                        rxBleConnection = it
                        isConnecting = false
                        success?.invoke(deviceMac)
                        connectListeners.forEach { listener -> listener.invoke(deviceMac) }
                    },
                    {
                        isConnecting = false
                        it.printStackTrace()
                        // The same text goes to the disconnect listeners and to failure.
                        val s = "conn error:$it"
                        disConnectListeners.forEach { listener -> listener.invoke(s) }
                        failure?.invoke(s)
                    })
                // Null only when establishConnection returned null, in which case neither callback
                // above ran.
                if (subscription == null) {
                    isConnecting = false
                    failure?.invoke("establishConnection is null")
                }
            } ?: run {
                isConnecting = false
                failure?.invoke("rxBleDevice is null")
            }

        } catch (e: UnsupportedOperationException) {
            // Only UnsupportedOperationException becomes failure here; other exceptions from
            // getBleDevice reach the caller.
            isConnecting = false
            failure?.invoke(e.message.toString())
        }
    }

    override fun realConnect(device: IAlleNexBluetoothDevice, success: ((String) -> Unit)?, failure: ((String) -> Unit)?) {
        realConnect(device.macAddress, success, failure)
    }

    override fun scanNameAndConnect(
        deviceName: String,
        scanTimeout: Long,
        success: (String) -> Unit,
        failure: (String) -> Unit
    ) {
        // Scans for the name alone and connects to the strongest match.
        connectDevice(null, null, deviceName, false, scanTimeout, success, failure)
    }

    /**
     * Connects either to a bonded device (isBonded) or to the strongest result of a scan matching
     * every non-empty uuid, MAC and name given. An attempt already running is reported through
     * failure as "isConnecting". The bare disConnect() call resolves to the override, not
     * disConnect(isForce), so disconnect listeners hear "disconnect" even when nothing was
     * connected.
     */
    fun connectDevice(
        uuid: String?,
        macAddress: String?,
        deviceName: String?,
        isBonded: Boolean,
        scanTimeout: Long,
        success: (String) -> Unit,
        failure: (String) -> Unit,
    ) {
        if (isConnecting) {
            failure.invoke("isConnecting")
            return
        }
        isConnecting = true
        disConnect()
        // Example: with uuid null, a MAC M and deviceName null, this connects to the bonded device
        // whose MAC is M. If deviceName is also given, name and MAC must both match. any stops at
        // the first match, so realConnect runs at most once.
        if (isBonded) {
            //connect bonded device
            val mBondedDevice = rxBleClient.bondedDevices?.toTypedArray() ?: arrayOf()
            if (mBondedDevice.isEmpty()) {
                isConnecting = false
                failure.invoke("has no bonded device")
                return
            }
            if (uuid.isNullOrEmpty()) {
                if (!macAddress.isNullOrEmpty()) {
                    if (mBondedDevice.any {
                        if (deviceName.isNullOrEmpty()) {
                            if (it.macAddress == macAddress) {
                                realConnect(it.macAddress, success, failure)
                                true
                            } else {
                                false
                            }
                        } else {
                            if (it.name == deviceName && it.macAddress == macAddress) {
                                realConnect(it.macAddress, success, failure)
                                true
                            } else {
                                false
                            }
                        }

                    }) return
                } else if (!deviceName.isNullOrEmpty()) {
                    if (mBondedDevice.any {
                        if (it.name == deviceName) {
                            realConnect(it.macAddress, success, failure)
                            true
                        } else {
                            false
                        }
                    }) return
                } else {
                    // With neither a MAC nor a name, the first bonded device is used.
                    realConnect(mBondedDevice[0].macAddress, success, failure)
                    return
                }
            }
            // No bonded device has the MAC or name given; a bonded device's service uuid is not known.
            isConnecting = false
            failure.invoke("has no bonded device")
        } else {

            //scan device and connect
            var scanResult: ScanResult? = null
            val scanStartTime = System.currentTimeMillis()
            var isScanSuccess = false
            try {
                // Only the non-empty criteria are set, and a ScanFilter needs every set criterion
                // to match. With none set, every advertisement passes.
                val mScanFilterBuilder = ScanFilter.Builder()
                if (!uuid.isNullOrEmpty()) {
                    mScanFilterBuilder.setServiceUuid(ParcelUuid(UUID.fromString(uuid)))
                }
                if (!macAddress.isNullOrEmpty()) {
                    mScanFilterBuilder.setDeviceAddress(macAddress)
                }
                if (!deviceName.isNullOrEmpty()) {
                    mScanFilterBuilder.setDeviceName(deviceName)
                }
                val mScanFilter = mScanFilterBuilder.build()
                // Uses the same rule as scanNearDeviceAndConnect: the connect waits for a result
                // at least CONNECT_TASK_DELAY after the start. A timeout before any result goes to
                // the error branch.
                scanNearSubscription = rxBleClient.scanBleDevices(
                    ScanSettings.Builder().build(),
                    mScanFilter
                )?.timeout(scanTimeout, TimeUnit.MILLISECONDS)?.subscribe({ result ->
                    // keep the strongest signal seen so far
                    if (scanResult == null || result.rssi > scanResult!!.rssi) {
                        scanResult = result
                    }
                    if (!isScanSuccess && System.currentTimeMillis() - scanStartTime >= CONNECT_TASK_DELAY) {
                        isScanSuccess = true
                        scanNearSubscription?.dispose()
                        realConnect(scanResult!!.bleDevice.macAddress, success, failure)
                    }
                }, {
                    isConnecting = false
                    scanNearSubscription?.dispose()
                    it.printStackTrace()
                    failure.invoke("scan error")
                })
            } catch (e: Exception) {
                // Reached, for example, when UUID.fromString rejects a malformed uuid before any
                // scan starts.
                isConnecting = false
                scanNearSubscription?.dispose()
                e.printStackTrace()
                failure.invoke(e.message ?: "")
            }
        }


    }

    /**
     * Cancels both scans and any pending delayed connect, and clears isConnecting. It leaves the
     * connection subscription alone, so a realConnect already started still calls its callbacks.
     */
    override fun stopConnectDevice() {
        scanNearSubscription?.dispose()
        scanNearSubscription = null
        scanMacSubscription?.dispose()
        scanMacSubscription = null
        isConnecting = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Disposing the subscription releases the RxAndroidBle connection. Listeners hear "disconnect"
     * whether or not a connection existed, and rxBleConnection is left set.
     */
    override fun disConnect() {
        subscription?.dispose()
        disConnectListeners.forEach { listener -> listener.invoke("disconnect") }
    }

    fun disConnect(isForce: Boolean = false) {
        // The state is read before disposing so the check reflects the connection as it was. A
        // bare disConnect() call picks the override, so this version runs only when isForce is
        // passed explicitly.
        val isConnected = isConnected()
        subscription?.dispose()
        if (isConnected || isForce) {
            disConnectListeners.forEach { listener -> listener.invoke("disconnect") }
        }
    }


    private fun disposeDisposable(d: Disposable?) {
        if (d != null && !d.isDisposed) {
            d.dispose()
        }
    }

    override fun readRssi(
        initialDelay: Long,
        periodDelay: Long,
        timeUnit: TimeUnit,
        success: (Int) -> Unit,
        failure: (Int, String) -> Unit,
    ) {
        super.readRssi(initialDelay, periodDelay, timeUnit, success, failure)

        // A positive periodDelay polls repeatedly on the interval; zero or less reads once. With
        // no open connection the disposable stays null and failure gets -1. A read or poll still
        // running is stopped first, so stopReadRssi always reaches the latest one.
        disposeDisposable(readRssiDisposable)
        readRssiDisposable = rxBleConnection?.let {
            if (periodDelay > 0) {
                // Example: initialDelay 0, periodDelay 2 and SECONDS read at 0, 2 and 4 s, each
                // tick through flatMapSingle. Any read error terminates the stream and ends the
                // polling.
                Observable.interval(initialDelay, periodDelay, timeUnit)
                    .flatMapSingle { _ -> it.readRssi() }
            } else {
                // initialDelay and timeUnit play no part in the one-shot read.
                Observable.just(it)
                    .flatMapSingle { _ -> it.readRssi() }
            }
        }?.subscribe({ rssi ->
            success.invoke(rssi)
        }, { throwable ->
            failure.invoke(-1, "RSSI read error: ${throwable.message}")
        })

        if (readRssiDisposable == null) {
            failure.invoke(-1, "RSSI read error: readRssiDisposable is null")
        }
    }

    override fun stopReadRssi() {
        super.stopReadRssi()
        // The disposable is kept rather than nulled. Disposing an already disposed one again has
        // no effect.
        readRssiDisposable?.dispose()
    }

    override fun read(characterId: String, success: (ByteArray) -> Unit, failure: ((String) -> Unit)?) {
        if (rxBleConnection != null) {
            // UUID.fromString throws for a malformed characterId, and with no catch here the
            // exception reaches the caller. The same holds for write and notify.
            val readDisposable = rxBleConnection?.readCharacteristic(UUID.fromString(characterId))?.subscribe(
                { bytes ->
                    readDisposableMap.remove(characterId)
                    success.invoke(bytes)
                },
                { throwable ->
                    readDisposableMap.remove(characterId)
                    failure?.invoke("read error: ${throwable.message}")
                }
            )
            // Stored so that stopRead can cancel the read while it is pending.
            readDisposable?.let { readDisposableMap[characterId] = it }
        } else {
            failure?.invoke("read error because rxBleConnection is null")
        }
    }

    override fun stopRead(characterId: String) {
        // After disposal neither success nor failure of that read is called.
        disposeDisposable(readDisposableMap[characterId])
        readDisposableMap.remove(characterId)
    }


    override fun write(characterId: String, bytes: ByteArray, success: ((ByteArray) -> Unit)?, failure: ((String) -> Unit)?) {
        if (rxBleConnection != null) {
            // success receives the bytes RxAndroidBle reports as written.
            val writeDisposable = rxBleConnection?.writeCharacteristic(UUID.fromString(characterId), bytes)?.subscribe(
                { written ->
                    writeDisposableMap.remove(characterId)
                    success?.invoke(written)
                },
                { throwable ->
                    writeDisposableMap.remove(characterId)
                    failure?.invoke("write error: ${throwable.message}")
                }
            )
            writeDisposable?.let { writeDisposableMap[characterId] = it }
        } else {
            failure?.invoke("write error because rxBleConnection is null")
        }
    }

    override fun stopWrite(characterId: String) {
        disposeDisposable(writeDisposableMap[characterId])
        writeDisposableMap?.remove(characterId)
    }

    override fun notify(characterId: String, success: (ByteArray) -> Unit, failure: ((String) -> Unit)?) {
        if (rxBleConnection != null) {
            // setupNotification emits an inner Observable of values, and flatMap flattens it so
            // success gets each notified value. The success branch leaves the map entry in place
            // because it runs once per value; only an error or stopNotify removes it.
            val notifyDisposable = rxBleConnection?.setupNotification(UUID.fromString(characterId))?.flatMap { it }?.subscribe(
                { bytes ->
                    success.invoke(bytes)
                }, { throwable ->
                    notifyDisposableMap.remove(characterId)
                    failure?.invoke("notify error: ${throwable.message}")
                }
            )
            notifyDisposable?.let { notifyDisposableMap[characterId] = it }
        } else {
            failure?.invoke("notify error because rxBleConnection is null")
        }
    }


    override fun stopNotify(characterId: String) {
        // Ends the value stream for this characteristic, so success is not called for it
        // afterwards.
        disposeDisposable(notifyDisposableMap[characterId])
        notifyDisposableMap?.remove(characterId)
    }

    override fun addDisConnectListener(listener: (String) -> Unit) {
        disConnectListeners.add(listener)
    }

    override fun removeDisConnectListener(listener: (String) -> Unit) {
        // Lambdas are compared by identity, so only the very instance passed to add is removed.
        // The same applies to connect listeners.
        disConnectListeners.remove(listener)
    }

    override fun addConnectListener(listener: (String) -> Unit) {
        connectListeners.add(listener)
    }

    override fun removeConnectListener(listener: (String) -> Unit) {
        connectListeners.remove(listener)
    }

    override fun realConnect(config: BleDeviceConnectConfigBuilder) {
        // Defers entirely to the interface's default implementation.
        super.realConnect(config)
    }

    /**
     * CONNECT_TASK_DELAY is both the minimum scan window before the strongest result is picked and
     * the delay between finding a MAC and connecting. SCAN_TIMEOUT is only the default scan
     * timeout of scanNearDeviceAndConnect.
     */
    companion object {
        private const val TAG = "RxBleManager"
        const val SCAN_TIMEOUT = 20000L
        private const val CONNECT_TASK_DELAY = 1000L
    }


}
