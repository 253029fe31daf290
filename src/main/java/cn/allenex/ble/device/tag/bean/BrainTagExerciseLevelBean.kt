/*
 * Holds raw bytes with an exercise level; equality is by reference.
 */
package cn.allenex.ble.device.tag.bean

class BrainTagExerciseLevelBean(
    val rawData: ByteArray,
    val exerciseLevel: Int
)
