/*
 * Tests how a BrainTagManager connects: by scan, name, filter, bond and MAC. It also tests the
 * RxAllenexBleLibraryHelper's own connect, RSSI reads, disconnects and cancelling a scan. Devices
 * come from BleDeviceTest helpers with chosen MACs, names and signal levels. Each test waits on
 * Calls queues for the expected callback, and callbacks that must not fire throw AssertionError.
 */
package cn.allenex.ble

import android.bluetooth.BluetoothAdapter
import cn.allenex.ble.api.ConnectionBleStrategy
import cn.allenex.ble.device.tag.BrainTagManager
import cn.allenex.ble.rx.RxAllenexBleLibraryHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class ConnectionTest : BleDeviceTest() {

    @Test
    fun scanConnectsToTheStrongestAdvertiserOfTheTagUuidByEachForm() {
        // The two tags differ only in rssi. The cushion is louder than both but advertises another
        // UUID, so the -50 tag must win and the -30 cushion must be ignored.
        tag(mac = "C0:FF:EE:00:00:01", rssi = -75)
        val strongest = tag(mac = "C0:FF:EE:00:00:02", rssi = -50)
        standIn("C0:FF:EE:00:00:03", "cushion", -30, CUSHION_UUID, cushionTable())
        // Three ways to start a connection: default connectDevice, connectDevice with the
        // SCAN_AND_CONNECT_HIGH_SIGNAL flag, and scanNearDeviceAndConnect. Each one must reach the
        // same strongest tag.
        val forms = listOf<(BrainTagManager, (String?) -> Unit, (String?) -> Unit) -> Unit>(
            { manager, success, failure -> manager.connectDevice(success, failure) },
            { manager, success, failure ->
                manager.connectDevice(success, failure, ConnectionBleStrategy.SCAN_AND_CONNECT_HIGH_SIGNAL.flag)
            },
            { manager, success, failure -> manager.scanNearDeviceAndConnect(successConnect = success, failure = failure) }
        )
        forms.forEach { connect ->
            val manager = BrainTagManager(context)
            val connectListener = Calls<String>()
            // The connect listener is added before connecting, and it must also receive the
            // connected MAC.
            manager.addConnectListener(connectListener)
            val connected = Calls<String?>()
            connect(manager, connected) { throw AssertionError(it) }
            assertEquals(strongest.mac, connected.next())
            assertTrue(manager.isConnected())
            assertEquals(strongest.mac, manager.getDevice()?.macAddress)
            assertEquals(strongest.mac, connectListener.next())
            manager.disConnect()
        }
    }

    @Test
    fun scanFailsAfterTheTimeoutWhenNoDeviceAdvertisesTheTagUuid() {
        standIn("C0:FF:EE:00:00:03", "cushion", -30, CUSHION_UUID, cushionTable())
        val manager = BrainTagManager(context)
        val failed = Calls<String?>()
        // With only the cushion advertising, the 1500 ms timeout must end in failure with "scan
        // error" and no connection.
        manager.connectDevice({ throw AssertionError("connected to $it") }, failed, connectTimeOut = 1500)
        assertEquals("scan error", failed.next())
        assertFalse(manager.isConnected())
    }

    @Test
    fun scanStrategyTakesOnlyAnAdvertiserThatPassesTheFilter() {
        tag(mac = "C0:FF:EE:00:00:01", name = "callmind-a", rssi = -40)
        val weaker = tag(mac = "C0:FF:EE:00:00:02", name = "callmind-b", rssi = -80)
        val manager = BrainTagManager(context)
        val connected = Calls<String?>()
        // The filter ignores its second argument. Only the second tag's name ends with "-b", so
        // the -80 device is chosen over the -40 one.
        manager.connectDevice(connected, { throw AssertionError(it) }, filter = { name, _ -> name.endsWith("-b") })
        assertEquals(weaker.mac, connected.next())
    }

    @Test
    fun scanNameAndConnectReachesTheNamedAdvertiserOrFails() {
        val named = tag(mac = "C0:FF:EE:00:00:01", name = "tag-left", rssi = -80)
        tag(mac = "C0:FF:EE:00:00:02", name = "tag-right", rssi = -40)
        val manager = BrainTagManager(context)
        val connected = Calls<String>()
        // The name decides, not the signal: "tag-left" at -80 is taken even though "tag-right" is
        // at -40.
        manager.scanNameAndConnect("tag-left", 3000, connected) { throw AssertionError(it) }
        assertEquals(named.mac, connected.next())
        assertTrue(named.isConnected)

        val failed = Calls<String>()
        // No device has this name, so after 1500 ms failure gets "scan error".
        BrainTagManager(context).scanNameAndConnect("nobody", 1500, { throw AssertionError("connected to $it") }, failed)
        assertEquals("scan error", failed.next())
    }

    @Test
    fun bondedStrategyConnectsTheBondedDeviceThatPassesTheFilter() {
        val manager = BrainTagManager(context)
        val failed = Calls<String?>()
        // Before any device is bonded, CONNECT_BONDED fails with "no bonded device".
        manager.connectDevice({ throw AssertionError("connected to $it") }, failed, ConnectionBleStrategy.CONNECT_BONDED)
        assertEquals("no bonded device", failed.next())

        tag(mac = "C0:FF:EE:00:00:01", name = "other").bond()
        // Of the two bonded devices only this one may be connected, so the default filter must
        // reject the name "other".
        val callmind = tag(mac = "C0:FF:EE:00:00:02", name = "callmind7").apply { bond() }
        val connected = Calls<String?>()
        manager.connectDevice(connected, { throw AssertionError(it) }, ConnectionBleStrategy.CONNECT_BONDED)
        assertEquals(callmind.mac, connected.next())
        assertTrue(callmind.isConnected)
    }

    @Test
    fun macStrategyAndScanMacAndConnectReachTheDeviceOfThatAddress() {
        tag(mac = "C0:FF:EE:00:00:01", rssi = -40)
        val weaker = tag(mac = "C0:FF:EE:00:00:02", rssi = -80)
        val manager = BrainTagManager(context)
        val connected = Calls<String?>()
        manager.connectDevice(connected, { throw AssertionError(it) }, ConnectionBleStrategy.CONNECT_DEVICE_MAC, mac = weaker.mac)
        // nextAsTimePasses steps Robolectric's clock while waiting, which this strategy needs
        // before its success callback arrives.
        assertEquals(weaker.mac, connected.nextAsTimePasses())
        assertTrue(weaker.isConnected)
        manager.disConnect()

        // After disConnect, connectedTag reaches the same device again through scanMacAndConnect.
        assertTrue(connectedTag(weaker).isConnected())
    }

    @Test
    fun helperConnectsByItsOwnFiltersAndRefusesASecondCallWhileConnecting() {
        tag(mac = "C0:FF:EE:00:00:01", rssi = -70)
        val strongest = tag(mac = "C0:FF:EE:00:00:02", rssi = -45)
        val helper = RxAllenexBleLibraryHelper(context)
        val connected = Calls<String>()
        helper.connectDevice(TAG_UUID, null, null, false, 3000, connected) { throw AssertionError(it) }
        val refused = Calls<String>()
        // This second call comes while the first is still connecting, so it must be refused with
        // "isConnecting". The first call still ends at the -45 tag.
        helper.connectDevice(TAG_UUID, null, null, false, 3000, { throw AssertionError("connected to $it") }, refused)
        assertEquals("isConnecting", refused.next())
        assertEquals(strongest.mac, connected.next())

        val bonded = tag(mac = "C0:FF:EE:00:00:03", name = "tag3").apply { bond() }
        val noMatch = Calls<String>()
        // Both calls use the true flag and must fail with "has no bonded device": one gives an
        // unknown MAC, the other only the tag UUID, even though tag3 is bonded. Only the later
        // call with tag3's MAC and name connects.
        helper.connectDevice(null, "C0:FF:EE:00:00:09", null, true, 3000, { throw AssertionError("connected to $it") }, noMatch)
        helper.connectDevice(TAG_UUID, null, null, true, 3000, { throw AssertionError("connected to $it") }, noMatch)
        repeat(2) { assertEquals("has no bonded device", noMatch.next()) }
        helper.connectDevice(null, bonded.mac, "tag3", true, 3000, connected) { throw AssertionError(it) }
        assertEquals(bonded.mac, connected.next())
        assertTrue(bonded.isConnected)
    }

    @Test
    fun rssiIsReadOnceOrPeriodicallyUntilStopped() {
        val notConnected = Calls<Int>()
        // With no connection, the error callback gets code -1 and success must not run.
        BrainTagManager(context).readRssi(0, 0, TimeUnit.MILLISECONDS, { throw AssertionError("rssi $it") }) { code, _ ->
            notConnected(code)
        }
        assertEquals(-1, notConnected.next())

        val manager = connectedTag(tag(rssi = -63))
        val rssi = Calls<Int>()
        // A period of 0 reads once: one value, -63, and then nothing for 300 ms.
        manager.readRssi(0, 0, TimeUnit.MILLISECONDS, rssi) { _, message -> throw AssertionError(message) }
        assertEquals(-63, rssi.next())
        rssi.assertNone()

        // A 50 ms period repeats the read. After stopReadRssi and a 100 ms pause, clear discards
        // reads already queued, and no further read may arrive.
        manager.readRssi(0, 50, TimeUnit.MILLISECONDS, rssi) { _, message -> throw AssertionError(message) }
        repeat(3) { assertEquals(-63, rssi.next()) }
        manager.stopReadRssi()
        Thread.sleep(100)
        rssi.clear()
        rssi.assertNone()
    }

    @Test
    fun disconnectDropsTheLinkAndTellsTheListeners() {
        val standIn = tag()
        val manager = connectedTag(standIn)
        val disconnected = Calls<String>()
        manager.addDisConnectListener(disconnected)
        val succeeded = Calls<Unit>()
        // disConnect's success comes first, then the listener gets "disconnect", and then both the
        // manager and the device report no link.
        manager.disConnect({ succeeded(Unit) })
        succeeded.next()
        assertEquals("disconnect", disconnected.next())
        waitUntil("disconnected") { !manager.isConnected() && !standIn.isConnected }

        val dropping = tag(mac = "C0:FF:EE:00:00:07")
        val other = connectedTag(dropping)
        other.addDisConnectListener(disconnected)
        // The link is cut from the device's side, and the listener's text must start with "conn
        // error".
        dropping.dropLink()
        assertTrue(disconnected.next().startsWith("conn error"))
        waitUntil("link dropped") { !other.isConnected() }
    }

    @Test
    fun stopConnectDeviceCancelsTheScanAndScanningRemovesTheBonds() {
        // A bonded cushion, used to check that starting a scan unbonds it.
        val bonded = standIn("C0:FF:EE:00:00:05", "cushion", -30, CUSHION_UUID, cushionTable()).apply { bond() }
        val manager = BrainTagManager(context)
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        val outcome = Calls<String?>()
        // The same queue serves as both success and failure, so any outcome at all fails the
        // assertNone at the end.
        manager.connectDevice(outcome, outcome)
        waitUntil("scanning") { scanner.scanCallbacks.isNotEmpty() }
        assertFalse(bonded.isBonded)
        assertTrue(manager.isConnecting())

        manager.stopConnectDevice()
        // stopConnectDevice must remove the scan callback and clear the connecting state without
        // firing either callback.
        waitUntil("scan stopped") { scanner.scanCallbacks.isEmpty() }
        assertFalse(manager.isConnecting())
        outcome.assertNone()
    }
}
