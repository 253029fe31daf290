/*
 * Shared base for device UUID factories. It lazily builds one DeviceUuidBean from the subclass's
 * broadcast UUID, fills it through initDeviceUuidService, and serves the device-info and command
 * characteristic getters from that bean. Subclasses override getBroadcastUUid and extend
 * initDeviceUuidService, calling this version so these two services are included.
 */
package cn.allenex.ble.uid.device

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.ICommandService
import cn.allenex.ble.uid.service.IDeviceInfoService

abstract class BaseBluetoothDeviceUuidFactory : IDeviceInfoService, ICommandService {

    protected open fun initDeviceUuidBean(deviceUuidBean: DeviceUuidBean) {
        // This receives the bean being built instead of reading deviceUuidBean, because touching
        // the lazy property from inside its own initializer would start initialization again.
        initDeviceUuidService(deviceUuidBean)
    }

    /**
     * Lazy, so the abstract getBroadcastUUid is not called while the base constructor runs, before
     * subclass state exists. The first getter call builds and fills the bean.
     */
    protected val deviceUuidBean: DeviceUuidBean by lazy {
        DeviceUuidBean(getBroadcastUUid()).apply {
            initDeviceUuidBean(this)
        }
    }


    abstract fun getBroadcastUUid(): String

    override fun getCommandUploadCharacteristicOrNull(): BluetoothCharacteristic? {
        return getCommandUploadCharacteristicOrNull(deviceUuidBean)
    }

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        super<IDeviceInfoService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<ICommandService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
    }


    override fun getDeviceSerialManufacturerOrNull(): BluetoothCharacteristic? {
        return getDeviceSerialManufacturerOrNull(deviceUuidBean)
    }

    override fun getDeviceSerialCharacteristicOrNull(): BluetoothCharacteristic? {
        return getDeviceSerialCharacteristicOrNull(deviceUuidBean)
    }

    override fun getDeviceFirmwareCharacteristicOrNull(): BluetoothCharacteristic? {
        return getDeviceFirmwareCharacteristicOrNull(deviceUuidBean)
    }

    override fun getDeviceHardwareCharacteristicOrNull(): BluetoothCharacteristic? {
        return getDeviceHardwareCharacteristicOrNull(deviceUuidBean)
    }

    override fun getDeviceMacCharacteristicOrNull(): BluetoothCharacteristic? {
        return getDeviceMacCharacteristicOrNull(deviceUuidBean)
    }

}
