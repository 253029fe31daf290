/*
 * Describes the BrainTag layout: its broadcast UUID, and battery, EEG, heart-rate, gyro and
 * temperature services added after the base device-info and command services.
 * initDeviceUuidService fills the shared lazy deviceUuidBean, and every characteristic getter
 * hands that bean to the lookup of the matching service interface. The heart-rate service is the
 * only one given its own characteristic step instead of the caller's callback.
 */
package cn.allenex.ble.uid.device

import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.property.BluetoothProperty
import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.IBatteryService
import cn.allenex.ble.uid.service.IEegService
import cn.allenex.ble.uid.service.IGyroUuidService
import cn.allenex.ble.uid.service.IHrsService
import cn.allenex.ble.uid.service.ITemperatureUuidService

object BrainTagFactory : BaseBluetoothDeviceUuidFactory(),
    IBatteryService, IEegService, IHrsService, IGyroUuidService, ITemperatureUuidService {

    override fun getBroadcastUUid(): String {
        return "0000FF15-1212-abcd-1523-785feabcd123"
    }

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        // The base call comes first, so the device-info and command services are registered before
        // the device-specific ones.
        super<BaseBluetoothDeviceUuidFactory>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        // The heart-rate service on this device also carries an HRV data characteristic
        super<IHrsService>.initDeviceUuidService(deviceUuidBean) {
            it.addCharacteristic(
                "BLE_UUID_HRV_DATA_CHARACTERISTIC",
                "0000FF52-1212-abcd-1523-785feabcd123",
                listOf(BluetoothProperty.BLUETOOTH_PROPERTY_NOTIFY)
            )
            it
        }
        super<IBatteryService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IEegService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IGyroUuidService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<ITemperatureUuidService>.initDeviceUuidService(
            deviceUuidBean,
            initDeviceServiceCharacteristic
        )
    }


    override fun getBatteryLevelCharacteristicOrNull(): BluetoothCharacteristic? {
        return getBatteryLevelCharacteristicOrNull(deviceUuidBean)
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

    /**
     * This reads from the same bean whose heart-rate service received the HRV characteristic in
     * initDeviceUuidService.
     */
    override fun getHrvCharacteristicOrNull(): BluetoothCharacteristic? {
        return getHrvCharacteristicOrNull(deviceUuidBean)
    }

    override fun getSleepPostureCharacteristicOrNull(): BluetoothCharacteristic? {
        return getSleepPostureCharacteristicOrNull(deviceUuidBean)
    }

    override fun getExerciseLevelCharacteristicOrNull(): BluetoothCharacteristic? {
        return getExerciseLevelCharacteristicOrNull(deviceUuidBean)
    }

    override fun getTemperatureCharacteristicOrNull(): BluetoothCharacteristic? {
        return getTemperatureCharacteristicOrNull(deviceUuidBean)
    }


}
