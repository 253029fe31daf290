/*
 * Reports the RX library type and builds a RxAllenexBleLibraryHelper for the given Context.
 */
package cn.allenex.ble.rx

import android.content.Context
import cn.allenex.ble.api.BleLibraryType
import cn.allenex.ble.api.IAllenexBleLibraryHelper
import cn.allenex.ble.api.IAllenexBleLibraryHelperFactory

/**
 * 在 META-INF/services 中注册
 */
class RxAllenexBleLibraryHelperFactory : IAllenexBleLibraryHelperFactory {
    override fun getBleHelperType(): BleLibraryType = BleLibraryType.RX

    /**
     * Each call creates a new helper, and nothing is cached.
     */
    override fun createBleHelper(context: Context): IAllenexBleLibraryHelper = RxAllenexBleLibraryHelper(context)
}
