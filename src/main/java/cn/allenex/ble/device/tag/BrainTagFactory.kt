/*
 * Builds the brain tag's UUID table: a fixed broadcast UUID, then the base device-info and command
 * services followed by the IBatteryService, IHrsService, IEegService, IGyroUuidService and
 * ITemperatureUuidService registrations. The first access to the inherited lazy deviceUuidBean
 * runs initDeviceUuidService, which calls each supertype's init on that one bean in the order
 * written. Each no-argument getter then passes that bean to a supertype's bean-taking lookup.
 */
package cn.allenex.ble.device.tag

import cn.allenex.ble.BaseBluetoothDeviceUuidFactory
import cn.allenex.ble.DeviceUuidBean
import cn.allenex.ble.uid.characteristic.BluetoothCharacteristic
import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.IBatteryService
import cn.allenex.ble.uid.service.IEegService
import cn.allenex.ble.uid.service.IGyroUuidService
import cn.allenex.ble.uid.service.IHrsService
import cn.allenex.ble.uid.service.ITemperatureUuidService

/**
 * Groups the UUID lookups of every service this device supports. The getters below read the
 * factory's current deviceUuidBean on each access.
 */
object BrainTagFactory : BaseBluetoothDeviceUuidFactory(), IBatteryService, IEegService, IHrsService,
    IGyroUuidService, ITemperatureUuidService {
    /**
     * Assigned when the object initializes, before any getter can trigger the lazy bean, which
     * passes it to the DeviceUuidBean constructor.
     */
    override val broadcastUUid = "0000ff15-1212-abcd-1523-785feabcd123"
    /**
     * An override replaces every inherited implementation, so each supertype's init must be called
     * here. Dropping one leaves that service without its characteristics.
     */
    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        // The base init runs first and adds the device-info services, then the command services.
        super<BaseBluetoothDeviceUuidFactory>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        // The caller's callback is handed unchanged to every service init below, as the base class
        // does.
        super<IBatteryService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IHrsService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IEegService>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<IGyroUuidService>.initDeviceUuidService(
            deviceUuidBean,
            initDeviceServiceCharacteristic
        )
        super<ITemperatureUuidService>.initDeviceUuidService(
            deviceUuidBean,
            initDeviceServiceCharacteristic
        )
    }


    /**
     * Computed on every read from deviceUuidBean and never cached, so it reflects the latest call
     * to initDeviceUuidService.
     */
    override fun getBatteryLevelCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getBatteryLevelCharacteristicOrNull(deviceUuidBean)
    /**
     * The first read of deviceUuidBean by any getter builds the bean and registers all services
     * before the lookup runs.
     */
    override fun getEEGCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getEEGCharacteristicOrNull(deviceUuidBean)
    override fun getContactDataCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getContactDataCharacteristicOrNull(deviceUuidBean)
    /**
     * The heart-rate, RR and HRV lookups pass the same bean. The overloads below also just call
     * super, so both routes return the same characteristic.
     */
    override fun getHrCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getHrCharacteristicOrNull(deviceUuidBean)
    override fun getRrCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getRrCharacteristicOrNull(deviceUuidBean)
    override fun getHrvCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getHrvCharacteristicOrNull(deviceUuidBean)
    override fun getSleepPostureCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getSleepPostureCharacteristicOrNull(deviceUuidBean)
    override fun getExerciseLevelCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getExerciseLevelCharacteristicOrNull(deviceUuidBean)

    /**
     * These take an explicit bean. The bare getters call the supertypes directly, so changing
     * a body here does not change the matching getter.
     */
    override fun getBatteryLevelCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getBatteryLevelCharacteristicOrNull(deviceUuidBean)

    /**
     * Overloads pass the caller's bean straight to the supertype lookup, even when it is null or a
     * different bean.
     */
    override fun getEEGCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getEEGCharacteristicOrNull(deviceUuidBean)

    override fun getContactDataCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getContactDataCharacteristicOrNull(deviceUuidBean)

    /**
     * No return type is declared, so each overload takes whatever type its supertype call returns.
     */
    override fun getHrCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getHrCharacteristicOrNull(deviceUuidBean)

    override fun getRrCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getRrCharacteristicOrNull(deviceUuidBean)

    override fun getHrvCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getHrvCharacteristicOrNull(deviceUuidBean)

    /**
     * This sits among the overloads but is the no-argument temperature getter, and it uses the
     * factory's own bean.
     */
    override fun getTemperatureCharacteristicOrNull(): BluetoothCharacteristic? =
        super.getTemperatureCharacteristicOrNull(deviceUuidBean)

    override fun getSleepPostureCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getSleepPostureCharacteristicOrNull(deviceUuidBean)

    override fun getExerciseLevelCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getExerciseLevelCharacteristicOrNull(deviceUuidBean)

    /**
     * Passing another bean here queries that bean, not the factory's own.
     */
    override fun getTemperatureCharacteristicOrNull(deviceUuidBean: DeviceUuidBean?) =
        super.getTemperatureCharacteristicOrNull(deviceUuidBean)
}
