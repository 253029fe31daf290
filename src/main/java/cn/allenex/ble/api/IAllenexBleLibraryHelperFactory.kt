/*
 * A factory pairs a library type with a creator that builds that library's helper for a Context.
 */
package cn.allenex.ble.api

import android.content.Context

/**
 * 通过 ServiceLoader 注册，BaseBleConnectManager 按类型选用
 */
interface IAllenexBleLibraryHelperFactory {
    fun getBleHelperType(): BleLibraryType

    fun createBleHelper(context: Context): IAllenexBleLibraryHelper
}
