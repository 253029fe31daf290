/*
 * Describes the headband's Bluetooth layout: a fixed broadcast UUID, plus heart-rate, battery and
 * EEG services on top of those the base factory registers. initDeviceUuidService fills the
 * inherited deviceUuidBean service by service. Each characteristic getter passes that same bean to
 * the lookup overload of the matching service interface.
 */
package cn.allenex.ble.uid.device

import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.IBatteryService
import cn.allenex.ble.uid.service.IEegService
import cn.allenex.ble.uid.service.IHrsService

object HeadbandUuidFactory : BaseBluetoothDeviceUuidFactory(),
    IHrsService, IBatteryService, IEegService {
    override val broadcastUUid: String get() {
        return "0000FF10-1212-abcd-1523-785feabcd123"
    }

    override fun getEEGCharacteristicOrNull(): BluetoothCharacteristic? {
        return getEEGCharacteristicOrNull(deviceUuidBean)
    }

    override fun getContactDataCharacteristicOrNull(): BluetoothCharacteristic? {
        return getContactDataCharacteristicOrNull(deviceUuidBean)
    }

    override fun getHrCharacteristicOrNull(): BluetoothCharacteristic? {
        return getHrCharacteristicOrNull(deviceUuidBean)
    }

    override fun getBatteryLevelCharacteristicOrNull(): BluetoothCharacteristic? {
        return getBatteryLevelCharacteristicOrNull(deviceUuidBean)
    }

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        // A super<...> call is needed for each supertype because several of them supply
        // initDeviceUuidService, and Kotlin makes the class choose which ones run. Any interface
        // left out of this list would not get its service added to the bean, and the same callback
        // is handed to every one of them.
        super<BaseBluetoothDeviceUuidFactory>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IHrsService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IBatteryService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IEegService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
    }


}
