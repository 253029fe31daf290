/*
 * Builds a device's UUID table once, from its broadcast UUID, and answers the device-info and
 * command characteristic lookups from it: each no-argument getter passes the one shared bean to
 * the matching interface default.
 */
package cn.allenex.ble

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.ICommandService
import cn.allenex.ble.uid.service.IDeviceInfoService

abstract class BaseBluetoothDeviceUuidFactory : IDeviceInfoService,ICommandService{
    abstract val broadcastUUid: String

    /**
     * Lazy, so broadcastUUid, which a subclass supplies, is read only when a getter first needs
     * the table; initDeviceUuidBean fills the bean once, and every getter shares it afterwards.
     */
    protected val deviceUuidBean : DeviceUuidBean by lazy {
        DeviceUuidBean(broadcastUUid).apply {
            initDeviceUuidBean(this)
        }
    }

    /**
     * Overrides that register more services should still call this version, because it is what
     * adds the device-info and command services through initDeviceUuidService.
     */
    protected open fun initDeviceUuidBean(deviceUuidBean: DeviceUuidBean){
        deviceUuidBean.apply {
            initDeviceUuidService(this)
        }
    }

    override fun getCommandUploadCharacteristicOrNull(): BluetoothCharacteristic? {
        return super.getCommandUploadCharacteristicOrNull(deviceUuidBean)
    }

    override fun getCommandDownloadCharacteristicOrNull(): BluetoothCharacteristic? {
        return super.getCommandDownloadCharacteristicOrNull(deviceUuidBean)
    }

    /**
     * Both interfaces have a default for this method, so the override runs the device-info
     * registration and then the command one, each with the same bean and the same hook.
     */
    override fun initDeviceUuidService(deviceUuidBean: DeviceUuidBean?,initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService) {
        super<IDeviceInfoService>.initDeviceUuidService(deviceUuidBean,initDeviceServiceCharacteristic)
        super<ICommandService>.initDeviceUuidService(deviceUuidBean,initDeviceServiceCharacteristic)
    }

    override fun getDeviceSerialManufacturerOrNull(): BluetoothCharacteristic? {
        return super.getDeviceSerialManufacturerOrNull(deviceUuidBean)
    }

    override fun getDeviceSerialCharacteristicOrNull(): BluetoothCharacteristic? {
        return super.getDeviceSerialCharacteristicOrNull(deviceUuidBean)
    }

    override fun getDeviceFirmwareCharacteristicOrNull(): BluetoothCharacteristic? {
        return super.getDeviceFirmwareCharacteristicOrNull(deviceUuidBean)
    }

    override fun getDeviceHardwareCharacteristicOrNull(): BluetoothCharacteristic? {
        return super.getDeviceHardwareCharacteristicOrNull(deviceUuidBean)
    }

    override fun getDeviceMacCharacteristicOrNull(): BluetoothCharacteristic? {
        return super.getDeviceMacCharacteristicOrNull(deviceUuidBean)
    }

}
