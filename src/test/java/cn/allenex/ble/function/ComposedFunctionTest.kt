/*
 * Builds managers the way a library user would, by extending BaseBleConnectManager and mixing in
 * function interfaces. It checks that the UUID factory a manager returns decides which features
 * work. With the tag factory, heart rate, RR and converted HR values arrive while HRV fails; with
 * the headband factory only heart rate arrives. A collect manager writes the command bytes it
 * builds itself and reports code -1 when it has no connection.
 */
package cn.allenex.ble.function

import android.content.Context
import cn.allenex.ble.BaseBleConnectManager
import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.BleDeviceTest
import cn.allenex.ble.device.tag.BrainTagFactory
import cn.allenex.ble.function.collect.ICollectBrainDataFunction
import cn.allenex.ble.uid.device.HeadbandUuidFactory
import cn.allenex.ble.utils.CharUtil
import cn.allenex.device.DeviceType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Managers a caller writes from the library's base class and function interfaces. */
class ComposedFunctionTest : BleDeviceTest() {

    /**
     * The factory is passed in, so one class runs against different GATT layouts.
     * bleConnectManager returns this, so the interface methods that are not overridden act on this
     * manager's own connection.
     */
    private class CallerHrManager(context: Context, private val factory: BaseBluetoothDeviceUuidFactory) :
        BaseBleConnectManager(context), IDeviceHrFunction<Int, Int> {
        override val bleConnectManager: BaseBleConnectManager
            get() = this

        override fun getBaseBluetoothDeviceUuidFactory() = factory

        override fun getDeviceType() = DeviceType.DEVICE_TYPE_BRAIN_TAG

        /**
         * Reads only the first byte, unsigned, so 0x9B becomes 155 in the test below.
         */
        override val defaultCastHrValue: (ByteArray) -> Int = { CharUtil.converUnchart(it[0]) }
    }

    private class CallerCollectManager(context: Context) :
        BaseBleConnectManager(context), ICollectBrainDataFunction, IDeviceCommandUploadFunction {
        override val bleConnectManager: BaseBleConnectManager
            get() = this

        override fun getBaseBluetoothDeviceUuidFactory() = BrainTagFactory

        override fun getDeviceType() = DeviceType.DEVICE_TYPE_BRAIN_TAG

        /**
         * The meditate type is cast to Int, so callers must pass an Int. The command is 0x10
         * (start) or 0x20 (stop) followed by that value as a byte; for example, 2 gives 0x10,
         * 0x02.
         */
        override fun <MeditateType> getStartCollectBrainDataCommand(type: MeditateType) = byteArrayOf(0x10, (type as Int).toByte())

        override fun <MeditateType> getStopCollectBrainDataCommand(type: MeditateType) = byteArrayOf(0x20, (type as Int).toByte())
    }

    private val unexpected: (Any?) -> Unit = { throw AssertionError("failure: $it") }

    @Test
    fun tagFactoryGivesHeartRateRrAndHrValueButNoHrv() {
        val standIn = tag()
        val manager = connected(CallerHrManager(context, BrainTagFactory), standIn)
        assertPacketArrives(standIn, HEART_RATE) { manager.notifyHeartRate(it, unexpected) }
        assertPacketArrives(standIn, RR_INTERVAL) { manager.notifyRr(it, unexpected) }

        val beats = Calls<Int>()
        manager.notifyHRValue(beats, unexpected)
        assertTrue(standIn.push(HEART_RATE, byteArrayOf(0x9B.toByte())))
        assertEquals(155, beats.next())

        val failed = Calls<String>()
        // UuidFactoryTest finds no HRV characteristic on BrainTagFactory, so this fails with the
        // generic missing-characteristic message rather than a connection error.
        manager.notifyHrv({ throw AssertionError("hrv $it") }, failed)
        assertEquals("ble service or Characteristic is null", failed.next())
    }

    @Test
    fun headbandFactoryGivesHeartRateButNoRrOrHrv() {
        val standIn = standIn("C0:FF:EE:00:00:10", "headband", -50, "0000ff10-1212-abcd-1523-785feabcd123", headbandTable())
        val manager = connected(CallerHrManager(context, HeadbandUuidFactory), standIn)
        assertPacketArrives(standIn, HEART_RATE) { manager.notifyHeartRate(it, unexpected) }

        val failed = Calls<String>()
        manager.notifyRr({ throw AssertionError("rr $it") }, failed)
        assertEquals("ble service or Characteristic is null", failed.next())
        manager.notifyHrv({ throw AssertionError("hrv $it") }, failed)
        assertEquals("ble service or Characteristic is null", failed.next())
    }

    @Test
    fun collectingSendsTheCommandsTheImplementerBuildsAndReportsAFailedWrite() {
        val standIn = tag()
        val manager = connected(CallerCollectManager(context), standIn)
        val failure: (Int, String) -> Unit = { code, message -> throw AssertionError("$code $message") }
        assertArrayEquals(byteArrayOf(0x10, 2), commandWritten(standIn) { manager.startCollectBrainData(2, it, failure) })
        assertArrayEquals(byteArrayOf(0x20, 2), commandWritten(standIn) { manager.stopCollectBrainData(2, it, failure) })

        val failed = Calls<Pair<Int, String>>()
        // A fresh instance that never connected, so the write fails and the callback gets code -1
        // with the connection message; pairing both arguments compares them in one assertion.
        CallerCollectManager(context).startCollectBrainData(1, { throw AssertionError("written") }) { code, message -> failed(code to message) }
        assertEquals(-1 to "write error because rxBleConnection is null", failed.next())
    }
}
