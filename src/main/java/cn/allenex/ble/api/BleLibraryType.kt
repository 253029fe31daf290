/*
 * Lists the Bluetooth library implementations; RX is the only constant.
 */
package cn.allenex.ble.api

/**
 * 蓝牙库的实现类型
 */
enum class BleLibraryType {
    RX
}
