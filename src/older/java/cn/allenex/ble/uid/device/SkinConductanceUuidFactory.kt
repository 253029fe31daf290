/*
 * Describes the skin-conductance device: its broadcast UUID, and a skin-conductance service added
 * after the base device-info and command services in initDeviceUuidService.
 */
package cn.allenex.ble.uid.device

import cn.allenex.ble.uid.service.BluetoothService
import cn.allenex.ble.uid.service.ISkinConductanceService

object SkinConductanceUuidFactory : BaseBluetoothDeviceUuidFactory(), ISkinConductanceService {
    override fun getBroadcastUUid(): String {
        return "0000FF10-1212-abcd-1523-785feabcd123"
    }

    override fun initDeviceUuidService(
        deviceUuidBean: DeviceUuidBean?,
        initDeviceServiceCharacteristic: (BluetoothService) -> BluetoothService
    ) {
        super<BaseBluetoothDeviceUuidFactory>.initDeviceUuidService(deviceUuidBean, initDeviceServiceCharacteristic)
        super<ISkinConductanceService>.initDeviceUuidService(
            deviceUuidBean,
            initDeviceServiceCharacteristic
        )
    }


    /**
     * Unlike the characteristic getters, this yields a UUID string. It is taken from the shared
     * lazy deviceUuidBean, so the first call also builds and fills that bean.
     */
    override fun getSkinConductanceUUId(): String {
        return getSkinConductanceUUId(deviceUuidBean)
    }
}
