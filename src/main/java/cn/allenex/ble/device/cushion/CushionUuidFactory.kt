/*
 * Supplies the cushion's UUID table: a fixed broadcast UUID, and IBatteryService and
 * IBrainWaveContactService registrations added after the base device-info and command services.
 * Each getter reads the inherited lazy deviceUuidBean. The first access to that bean runs
 * initDeviceUuidService to fill it.
 */
package cn.allenex.ble.device.cushion

import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.IBatteryService
import cn.allenex.ble.uid.service.IBrainWaveContactService

object CushionUuidFactory : BaseBluetoothDeviceUuidFactory(), IBatteryService, IBrainWaveContactService {
    /**
     * Fixed UUID string; every read of broadcastUUid returns the same value.
     */
    override val broadcastUUid: String
        get() = "0000ff20-1212-abcd-1523-785feabcd123"

    /**
     * 坐垫的电池、脑波与接触服务，注册在设备信息与指令服务之后
     */
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        // Base registrations run first, then battery, then brain-wave/contact, and each gets the
        // caller's callback.
        super<BaseBluetoothDeviceUuidFactory>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IBatteryService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IBrainWaveContactService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
    }

    override fun getBatteryLevelCharacteristicOrNull(): BluetoothCharacteristic? {
        // The bean-taking overload is called without super, so it dispatches virtually, and an
        // override of it in this object would be the one used.
        return getBatteryLevelCharacteristicOrNull(deviceUuidBean)
    }

    override fun getBrainWaveCharacteristicOrNull(): BluetoothCharacteristic? {
        return getBrainWaveCharacteristicOrNull(deviceUuidBean)
    }

    override fun getContactDataCharacteristicOrNull(): BluetoothCharacteristic? {
        return getContactDataCharacteristicOrNull(deviceUuidBean)
    }
}
