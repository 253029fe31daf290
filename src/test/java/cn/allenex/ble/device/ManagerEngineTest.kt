package cn.allenex.ble.device

import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.device.cushion.CushionManager
import cn.allenex.ble.device.tag.BrainTagManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManagerEngineTest {

    @Test
    fun managersFindTheRxEngineThroughServiceLoader() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(BleLibraryType.RX, BrainTagManager(context).getBleManagerType())
        assertEquals(BleLibraryType.RX, CushionManager(context).getBleManagerType())
    }
}
