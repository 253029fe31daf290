// Stand-in for the company's BLE wearables (brain tag, cushion), which these machines lack: a plain
// peripheral on Robolectric's Bluetooth shadows. While a scan runs it advertises its broadcast UUID
// and name over and over; it can be bonded; on connection it offers its GATT table, answers reads from
// its characteristics' values, keeps what is written, lets notifications be enabled through the 2902
// descriptor, pushes the values a test hands it, reports its RSSI and can drop the link. The library
// reaches it through RxAndroidBle unchanged. Compiled with the tests only.
package cn.allenex.ble.standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class BleDeviceStandIn(
    val mac: String,
    private val name: String,
    private val rssi: Int,
    private val broadcastUuid: String,
    private vararg val services: BluetoothGattService
) : Closeable {

    private val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val device: BluetoothDevice = adapter.getRemoteDevice(mac)

    @Volatile
    private var gatt: BluetoothGatt? = null

    @Volatile
    private var advertising = true

    private val advertiser = Thread({
        while (advertising) {
            advertiseToActiveScans()
            Thread.sleep(ADVERTISING_INTERVAL_MS)
        }
    }, "advertiser $mac")

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { newGatt -> accept(newGatt) }
        advertiser.isDaemon = true
        advertiser.start()
    }

    /** Each active scan whose filters match gets this device's advertisement, as the OS would filter it. */
    private fun advertiseToActiveScans() {
        val scans = try {
            shadowOf(adapter.bluetoothLeScanner).activeScans.toList()
        } catch (e: ConcurrentModificationException) {
            return
        }
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, SystemClock.elapsedRealtimeNanos())
        scans.filter { scan -> scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) } }
            .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Flags, the complete list of 128-bit service UUIDs (little-endian) and the complete local name. */
    private fun advertisement(): ByteArray {
        val uuid = UUID.fromString(broadcastUuid)
        val uuidBytes = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array()
        val nameBytes = name.toByteArray()
        return byteArrayOf(2, 1, 6, 17, 7) + uuidBytes + byteArrayOf((nameBytes.size + 1).toByte(), 9) + nameBytes
    }

    private fun accept(newGatt: BluetoothGatt) {
        gatt = newGatt
        val shadowGatt = shadowOf(newGatt)
        services.forEach { service ->
            shadowGatt.addDiscoverableService(service)
            service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                .forEach { shadowGatt.allowCharacteristicNotification(it) }
        }
        shadowGatt.setRssi(rssi)
        val bluetoothManager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)
        shadowOf(bluetoothManager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        shadowGatt.notifyConnection(mac)
    }

    /** Bonds the device: the adapter lists it among its bonded devices until the bond is removed. */
    fun bond() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(device).setCreatedBond(true)
        shadowOf(adapter).setBondedDevices(BondedDevices((adapter.bondedDevices ?: emptySet()) + device))
    }

    val isBonded: Boolean
        get() = device.bondState == BluetoothDevice.BOND_BONDED

    val isConnected: Boolean
        get() = gatt?.let { shadowOf(it).isConnected } ?: false

    private fun characteristic(uuid: String): BluetoothGattCharacteristic =
        services.firstNotNullOf { it.getCharacteristic(UUID.fromString(uuid)) }

    /** The characteristic's current value: what was set in its table or last written to it. */
    fun value(uuid: String): ByteArray = characteristic(uuid).value

    private fun config(uuid: String) = characteristic(uuid).getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) as ClientConfig

    fun isNotifying(uuid: String): Boolean = config(uuid).isEnabled

    /**
     * Sends a notification once the client has enabled it and the enabling is a link latency old, as
     * a real device's first notification comes a connection event later; false if never enabled.
     */
    fun push(uuid: String, bytes: ByteArray, waitMillis: Long = 5000): Boolean {
        val config = config(uuid)
        val deadline = System.currentTimeMillis() + waitMillis
        while (!config.isEnabled || System.currentTimeMillis() - config.enabledAt < LINK_LATENCY_MS) {
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(10)
        }
        val characteristic = characteristic(uuid)
        characteristic.value = bytes
        val connected = gatt ?: return false
        shadowOf(connected).gattCallback.onCharacteristicChanged(connected, characteristic)
        return true
    }

    /** Drops the link, as a device going out of range does. */
    fun dropLink() {
        gatt?.let { shadowOf(it).notifyDisconnection(mac) }
    }

    override fun close() {
        advertising = false
        advertiser.join(1000)
    }

    /** The adapter's bonded set, live: a device leaves it when its bond is removed. */
    private class BondedDevices(private val all: Set<BluetoothDevice>) : AbstractSet<BluetoothDevice>() {
        private fun bonded() = all.filter { it.bondState == BluetoothDevice.BOND_BONDED }

        override val size: Int
            get() = bonded().size

        override fun iterator(): Iterator<BluetoothDevice> = bonded().iterator()
    }

    /** The client characteristic configuration (2902) descriptor: the client writes it to turn notifications on or off. */
    private class ClientConfig : BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG, PERMISSION_READ or PERMISSION_WRITE) {
        @Volatile
        var enabledAt = 0L

        val isEnabled: Boolean
            get() = value.contentEquals(ENABLE_NOTIFICATION_VALUE)

        override fun setValue(value: ByteArray?): Boolean {
            if (value.contentEquals(ENABLE_NOTIFICATION_VALUE)) enabledAt = System.currentTimeMillis()
            return super.setValue(value)
        }
    }

    companion object {
        private val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val ADVERTISING_INTERVAL_MS = 50L
        private const val LINK_LATENCY_MS = 150L

        fun service(uuid: String, vararg characteristics: BluetoothGattCharacteristic): BluetoothGattService =
            BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                characteristics.forEach { addCharacteristic(it) }
            }

        /** A characteristic with its value; a notifying one gets the client configuration descriptor. */
        fun characteristic(uuid: String, properties: Int, value: ByteArray = byteArrayOf()): BluetoothGattCharacteristic =
            BluetoothGattCharacteristic(UUID.fromString(uuid), properties, BluetoothGattCharacteristic.PERMISSION_READ).apply {
                setValue(value)
                if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                    addDescriptor(ClientConfig())
                }
            }
    }
}
