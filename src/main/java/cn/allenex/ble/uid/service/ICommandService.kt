/*
 * Describes the command service, a vendor-UUID service with two characteristics: an upload one
 * that is only writable and a download one that only notifies. initDeviceUuidService must run on a
 * DeviceUuidBean before the one-argument getters can find anything, since they look up the same
 * keys it registers. A class implementing this together with another service interface inherits
 * two default initDeviceUuidService bodies and must override it to choose or combine them.
 */
package cn.allenex.ble.uid.service

import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty

/**
 * 指令相关的对应的特征
 */
interface ICommandService : IBluetoothDeviceFunctionUuidService {
    /**
     * 上传数据
     */
    fun getCommandUploadCharacteristicOrNull(): BluetoothCharacteristic?

    /**
     * 下载数据
     */
    fun getCommandDownloadCharacteristicOrNull(): BluetoothCharacteristic?

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (bluetoothService: BluetoothService) -> BluetoothService
    ) {
        val mCmdService: BluetoothService =
            BluetoothService("0000ff20-1212-abcd-1523-785feabcd123")
        mCmdService.addCharacteristic(
            "BLE_UUID_COMMAND_UPLOAD_CHARACTERISTIC",
            "0000ff21-1212-abcd-1523-785feabcd123",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_WRITE)
        )
        mCmdService.addCharacteristic(
            "BLE_UUID_COMMAND_DOWNLOAD_CHARACTERISTIC",
            "0000ff22-1212-abcd-1523-785feabcd123",
            listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
        )
        // This whole call, callback included, is skipped when deviceUuidBean is null.
        deviceUuidBean?.addService(
            "BLE_UUID_COMMAND_SERVICE",
            initDeviceServiceCharacteristic(mCmdService)
        )
    }

    /**
     * 对应的上传CMD的特征
     */
    fun getCommandUploadCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        // Takes a non-null bean, unlike the battery getter, and yields null if the command service
        // was never registered in it.
        return deviceUuidBean.getService("BLE_UUID_COMMAND_SERVICE")
                ?.getCharacteristic("BLE_UUID_COMMAND_UPLOAD_CHARACTERISTIC")
    }

    /**
     * 对应的下载CMD的特征
     */
    fun getCommandDownloadCharacteristicOrNull(deviceUuidBean: DeviceUuidBean): BluetoothCharacteristic? {
        return deviceUuidBean.getService("BLE_UUID_COMMAND_SERVICE")
                ?.getCharacteristic("BLE_UUID_COMMAND_DOWNLOAD_CHARACTERISTIC")
    }
}
