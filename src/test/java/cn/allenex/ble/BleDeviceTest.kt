/*
 * Base for the Robolectric tests. Before each test it turns Bluetooth on, grants the scan, connect
 * and fine-location permissions and enables location. After each test it closes every
 * BleDeviceStandIn made through standIn. Subclasses build devices from the GATT tables here,
 * connect a manager with connected, and check traffic with the assert helpers. Their callbacks are
 * Calls objects, which queue each invocation so the test thread can wait for it whatever thread it
 * came from. The companion constants are the UUIDs that tests use to address characteristics and
 * advertisements.
 */
package cn.allenex.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattService
import android.location.LocationManager
import cn.allenex.ble.device.tag.BrainTagManager
import cn.allenex.ble.standin.BleDeviceStandIn
import cn.allenex.ble.standin.BleDeviceStandIn.Companion.characteristic
import cn.allenex.ble.standin.BleDeviceStandIn.Companion.service
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Android as an app sees it — Bluetooth on, the user's permissions granted, location on — and the
 * devices' own GATT tables, written with literal UUIDs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BleDeviceTest {

    protected val context: Application
        get() = RuntimeEnvironment.getApplication()

    /**
     * Every device made through standIn is kept here so that closeStandIns can close it after the
     * test.
     */
    private val standIns = mutableListOf<BleDeviceStandIn>()

    @Before
    fun androidAsTheAppSeesIt() {
        // Runs before each test, so every test starts with an enabled adapter, these three
        // permissions granted and location on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(context).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    @After
    fun closeStandIns() {
        // The list is never cleared, but JUnit makes a new instance for each test method, so it
        // only ever holds that test's devices.
        standIns.forEach { it.close() }
    }

    /**
     * Spreads the array into the vararg constructor and records the device so it is closed later.
     */
    protected fun standIn(mac: String, name: String, rssi: Int, broadcastUuid: String, services: Array<BluetoothGattService>) =
        BleDeviceStandIn(mac, name, rssi, broadcastUuid, *services).also { standIns += it }

    /**
     * The defaults give a tag at TAG_MAC that advertises TAG_UUID and has the brain tag table.
     * Tests change mac, name or rssi to tell several tags apart.
     */
    protected fun tag(mac: String = TAG_MAC, name: String = "callmind", rssi: Int = -60) =
        standIn(mac, name, rssi, TAG_UUID, tagTable())

    /** The manager, connected to the stand-in by its MAC. */
    protected fun <M : BaseBleConnectManager> connected(manager: M, standIn: BleDeviceStandIn): M {
        val connected = Calls<String>()
        // Scans for the MAC with a 3000 ms timeout. The failure lambda ignores errors, so a failed
        // connect shows up only as next() timing out after 5000 ms.
        manager.scanMacAndConnect(standIn.mac, 3000, connected) {}
        // Blocks until the success callback gets a value, then checks that it is the device's MAC.
        assertEquals(standIn.mac, connected.next())
        return manager
    }

    protected fun connectedTag(standIn: BleDeviceStandIn = tag()) = connected(BrainTagManager(context), standIn)

    protected fun waitUntil(what: String, condition: () -> Boolean) {
        // Polls every 20 ms against the wall clock for up to 5000 ms. On timeout it fails with
        // "never" plus the description, e.g. what = "disconnected" gives "never disconnected".
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("never $what")
            Thread.sleep(20)
        }
    }

    /** Subscribes and has the device push a packet, which must arrive unchanged. */
    protected fun assertPacketArrives(standIn: BleDeviceStandIn, uuid: String, notify: (Calls<ByteArray>) -> Unit) {
        val packets = Calls<ByteArray>()
        // notify receives the queue as its callback and must subscribe before push runs. push has
        // to return true, and the packet 3, 1, 4 must come back byte for byte.
        notify(packets)
        assertTrue(standIn.push(uuid, byteArrayOf(3, 1, 4)))
        assertArrayEquals(byteArrayOf(3, 1, 4), packets.next())
    }

    /** As assertPacketArrives, then stops and sees the device's notifications turned off. */
    protected fun assertNotifiesUntilStopped(
        standIn: BleDeviceStandIn,
        uuid: String,
        notify: (Calls<ByteArray>) -> Unit,
        stop: (() -> Unit) -> Unit
    ) {
        assertPacketArrives(standIn, uuid, notify)
        val stopped = Calls<Unit>()
        // stop gets a callback that records Unit, and next() waits for that call before the
        // device's notify state is checked.
        stop { stopped(Unit) }
        stopped.next()
        // The device's notify flag is polled for up to 5000 ms rather than read only once.
        waitUntil("notifications of $uuid off") { !standIn.isNotifying(uuid) }
    }

    /** Runs a command and returns what the device received on the upload characteristic. */
    protected fun commandWritten(standIn: BleDeviceStandIn, send: ((ByteArray) -> Unit) -> Unit): ByteArray {
        val sent = Calls<ByteArray>()
        send(sent)
        val bytes = sent.next()
        // The bytes given to the success callback must equal the value the device now holds on
        // COMMAND_UPLOAD.
        assertArrayEquals(bytes, standIn.value(COMMAND_UPLOAD))
        return bytes
    }

    /** The brain tag's GATT table. */
    protected fun tagTable() = arrayOf(
        deviceInformation(),
        commands(),
        battery(),
        eeg(),
        heartRate(),
        service("0000ff40-1212-abcd-1523-785feabcd123",
            characteristic("0000ff41-1212-abcd-1523-785feabcd123", PROPERTY_NOTIFY),
            characteristic("0000ff42-1212-abcd-1523-785feabcd123", PROPERTY_NOTIFY)),
        service("0000ff60-1212-abcd-1523-785feabcd123",
            characteristic("0000ff61-1212-abcd-1523-785feabcd123", PROPERTY_NOTIFY))
    )

    /** The cushion's GATT table. */
    protected fun cushionTable() = arrayOf(deviceInformation(), commands(), battery(), eeg())

    /** The headband's GATT table. */
    protected fun headbandTable() = arrayOf(deviceInformation(), commands(), heartRate(), battery(), eeg())

    private fun heartRate() = service("0000ff50-1212-abcd-1523-785feabcd123",
        characteristic(HEART_RATE, PROPERTY_NOTIFY),
        characteristic(RR_INTERVAL, PROPERTY_NOTIFY))

    /**
     * These characteristics can only be read, and each holds a fixed text value, which read
     * delivers to success as a String.
     */
    private fun deviceInformation() = service("0000180a-0000-1000-8000-00805f9b34fb",
        characteristic("00002a24-0000-1000-8000-00805f9b34fb", PROPERTY_READ, "C0:FF:EE:00:00:42".toByteArray()),
        characteristic("00002a25-0000-1000-8000-00805f9b34fb", PROPERTY_READ, "SN-0042".toByteArray()),
        characteristic("00002a26-0000-1000-8000-00805f9b34fb", PROPERTY_READ, "fw 2.1.0".toByteArray()),
        characteristic("00002a27-0000-1000-8000-00805f9b34fb", PROPERTY_READ, "hw B".toByteArray()),
        characteristic("00002a29-0000-1000-8000-00805f9b34fb", PROPERTY_READ, "Allenex".toByteArray()))

    /**
     * COMMAND_UPLOAD is the writable characteristic that commandWritten reads back.
     * COMMAND_DOWNLOAD only notifies.
     */
    private fun commands() = service("0000ff20-1212-abcd-1523-785feabcd123",
        characteristic(COMMAND_UPLOAD, PROPERTY_WRITE),
        characteristic(COMMAND_DOWNLOAD, PROPERTY_NOTIFY))

    /**
     * The battery level can be both read and notified, and it starts at 87.
     */
    private fun battery() = service("0000180f-0000-1000-8000-00805f9b34fb",
        characteristic(BATTERY_LEVEL, PROPERTY_READ or PROPERTY_NOTIFY, byteArrayOf(87)))

    /**
     * EEG data only notifies, while contact data can also be read.
     */
    private fun eeg() = service("0000ff30-1212-abcd-1523-785feabcd123",
        characteristic(EEG_DATA, PROPERTY_NOTIFY),
        characteristic(CONTACT_DATA, PROPERTY_READ or PROPERTY_NOTIFY))

    /** Collects the values a callback gets on any thread; next() waits for the following one. */
    class Calls<T> : (T) -> Unit {
        // Each call is stored as a one-element list in a blocking queue, so a callback on any
        // thread can add a value while the test thread waits in poll.
        private val values = LinkedBlockingQueue<List<T>>()

        override fun invoke(value: T) {
            values.add(listOf(value))
        }

        // poll returns null when the timeout passes, which turns into the AssertionError.
        // Otherwise single() unwraps the stored value.
        fun next(timeoutMillis: Long = 5000): T =
            values.poll(timeoutMillis, TimeUnit.MILLISECONDS)?.single() ?: throw AssertionError("no call within $timeoutMillis ms")

        /** Waits as time passes: Robolectric's clock, which a Handler's delayed task waits for, moves only when a test moves it. */
        fun nextAsTimePasses(timeoutMillis: Long = 5000): T {
            // Steps the clock 100 ms and then waits up to 100 ms of real time for a value. The
            // default of 5000 gives 50 steps, and a timeout below 100 gives none, so it throws at
            // once.
            repeat((timeoutMillis / 100).toInt()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100))
                values.poll(100, TimeUnit.MILLISECONDS)?.let { return it.single() }
            }
            throw AssertionError("no call within $timeoutMillis ms")
        }

        // Drops every queued value, e.g. reads that arrived before a stop took effect.
        fun clear() = values.clear()

        fun assertNone(waitMillis: Long = 300) {
            // Waits the full waitMillis, 300 ms by default, and fails if any call arrives in that
            // time.
            values.poll(waitMillis, TimeUnit.MILLISECONDS)?.let { throw AssertionError("unexpected call with ${it.single()}") }
        }
    }

    companion object {
        const val TAG_MAC = "C0:FF:EE:00:00:42"
        const val TAG_UUID = "0000ff15-1212-abcd-1523-785feabcd123"
        /**
         * Cushion devices advertise this value, which is also the UUID of the commands service in
         * every table.
         */
        const val CUSHION_UUID = "0000ff20-1212-abcd-1523-785feabcd123"
        /**
         * Lives in the commands service, and commandWritten compares a command's bytes with what
         * the device holds here.
         */
        const val COMMAND_UPLOAD = "0000ff21-1212-abcd-1523-785feabcd123"
        const val COMMAND_DOWNLOAD = "0000ff22-1212-abcd-1523-785feabcd123"
        const val BATTERY_LEVEL = "00002a19-0000-1000-8000-00805f9b34fb"
        const val EEG_DATA = "0000ff31-1212-abcd-1523-785feabcd123"
        const val CONTACT_DATA = "0000ff32-1212-abcd-1523-785feabcd123"
        const val HEART_RATE = "0000ff51-1212-abcd-1523-785feabcd123"
        const val RR_INTERVAL = "0000ff52-1212-abcd-1523-785feabcd123"
    }
}
