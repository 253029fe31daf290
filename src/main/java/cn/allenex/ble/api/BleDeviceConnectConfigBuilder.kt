package cn.allenex.ble.api

/**
 * 连接配置，IAllenexBleLibraryHelper.realConnect(config) 的参数
 */
class BleDeviceConnectConfigBuilder
