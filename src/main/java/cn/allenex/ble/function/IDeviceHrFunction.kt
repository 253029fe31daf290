/*
 * Routes heart-rate, HRV and RR notification start and stop requests to characteristics from the
 * connection manager's UUID factory, when that factory implements IHrsService. Every call reads
 * hrService again, so a missing manager or service passes null on to notify or stopNotify. The
 * typed value methods hand decoding to the parent defaults with a cast supplied by the caller.
 */
package cn.allenex.ble.function

import cn.allenex.ble.uid.service.IHrsService
import cn.allenex.ble.utils.notify
import cn.allenex.ble.utils.stopNotify

/**
 * T is the decoded heart-rate value type and R the decoded HRV value type.
 */
interface IDeviceHrFunction<T : Any,R : Any>: IHrFunction<T>,IHrvFunction<R>,IRrFunction,IBluetoothDeviceFunction {
    /**
     * Evaluated per call. It is null when there is no manager or the factory does not implement
     * IHrsService.
     */
    val hrService:IHrsService?
        get() = (bleConnectManager?.getBaseBluetoothDeviceUuidFactory() as? IHrsService)

    override fun notifyHeartRate(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        // The characteristic may be null here; notify receives it with the failure callback.
        notify(hrService?.getHrCharacteristicOrNull(),success,failure)
    }

    override fun stopNotifyHeartRate(success: () -> Unit, failure: (String) -> Unit) {
        // Uses the same getter as notifyHeartRate, so stop targets the characteristic that start
        // subscribed to, as it resolves at this call.
        stopNotify(hrService?.getHrCharacteristicOrNull(),success,failure)
    }

    override fun notifyHrv(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        notify(hrService?.getHrvCharacteristicOrNull(),success,failure)
    }

    override fun stopNotifyHrv(success: () -> Unit, failure: (String) -> Unit) {
        stopNotify(hrService?.getHrvCharacteristicOrNull(),success,failure)
    }

    override fun notifyRr(success: (ByteArray) -> Unit, failure: (String) -> Unit) {
        notify(hrService?.getRrCharacteristicOrNull(),success,failure)
    }

    override fun stopNotifyRr(success: () -> Unit, failure: (String) -> Unit) {
        stopNotify(hrService?.getRrCharacteristicOrNull(),success,failure)
    }

    override fun notifyHRValue(
        success: (T) -> Unit,
        failure: ((String) -> Unit)?,
        castHrValue: (ByteArray) -> T
    ) {
        // Calls the parent interface default unchanged.
        super.notifyHRValue(success, failure, castHrValue)
    }

    override fun notifyHrvValue(
        success: (R) -> Unit,
        failure: ((String) -> Unit)?,
        castHrValue: (ByteArray) -> R
    ) {
        // Same pass-through as notifyHRValue, typed by R instead of T.
        super.notifyHrvValue(success, failure, castHrValue)
    }
}
