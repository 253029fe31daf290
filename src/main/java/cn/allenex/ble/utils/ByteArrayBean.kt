package cn.allenex.ble.utils

/**
 * 包装一包数据，给 C# 的监听使用
 */
class ByteArrayBean(val byteArray: ByteArray)
