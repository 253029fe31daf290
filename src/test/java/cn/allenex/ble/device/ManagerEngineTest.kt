/*
 * Checks how device managers find their BLE engine: under Robolectric both managers report the RX
 * type, and when the context class loader sees no factory the manager has no engine type and a
 * disconnect reaches its failure callback with a fixed message.
 */
package cn.allenex.ble.device

import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.device.cushion.CushionManager
import cn.allenex.ble.device.tag.BrainTagManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URLClassLoader

@RunWith(RobolectricTestRunner::class)
class ManagerEngineTest {

    @Test
    fun managersFindTheRxEngineThroughServiceLoader() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(BleLibraryType.RX, BrainTagManager(context).getBleManagerType())
        assertEquals(BleLibraryType.RX, CushionManager(context).getBleManagerType())
    }

    @Test
    fun withoutAnEngineDisconnectingReportsFailure() {
        // An app packaged without the engine: ServiceLoader finds no factory.
        val thread = Thread.currentThread()
        val loader = thread.contextClassLoader
        // A URLClassLoader with no URLs and a null parent finds no engine factory while the
        // manager is built; the finally restores the old loader even if construction throws, so
        // later tests still find the engine.
        thread.contextClassLoader = URLClassLoader(arrayOf(), null)
        val manager = try { BrainTagManager(RuntimeEnvironment.getApplication()) } finally { thread.contextClassLoader = loader }
        assertNull(manager.getBleManagerType())
        val outcome = mutableListOf<String>()
        manager.disConnect({ outcome += "success" }, { outcome += it })
        assertEquals(listOf("bleManager is null"), outcome)
    }
}
