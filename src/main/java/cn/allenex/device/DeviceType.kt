/*
 * Names the two kinds of device: brain tag and cushion.
 */
package cn.allenex.device

enum class DeviceType {
    DEVICE_TYPE_BRAIN_TAG,
    DEVICE_TYPE_CUSHION
}
