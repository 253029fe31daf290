/*
 * Starts or stops brain-wave collection for a meditate type by building the command bytes and
 * sending them with writeCommandUpload. Implementers supply only the two command builders, and
 * success goes to the upload unchanged.
 */
package cn.allenex.ble.function.collect

import cn.allenex.ble.function.ICommandUploadFunction

/**
 * 采集脑波数据
 */
interface ICollectBrainDataFunction : ICommandUploadFunction {
    /**
     * 开始采集脑波数据
     */
    fun <MeditateType> startCollectBrainData(
        type: MeditateType,
        success: (byteArray: ByteArray) -> Unit = {},
        failure: (code: Int, message: String) -> Unit = { _, _ -> }
    ) =
        writeCommandUpload(
            getStartCollectBrainDataCommand(type),
            success
        ) {
            // The upload's failure gives only a message, so it is wrapped into the two-argument
            // failure with a fixed code of -1.
            failure.invoke(-1, it)
        }

    /**
     * 停止采集脑波数据
     */
    fun <MeditateType> stopCollectBrainData(
        type: MeditateType,
        success: (byteArray: ByteArray) -> Unit = {},
        failure: (code: Int, message: String) -> Unit = { _, _ -> }
    ) =
        writeCommandUpload(getStopCollectBrainDataCommand(type), success) {
            // As in the start path, any upload failure reaches the caller as code -1.
            failure.invoke(-1, it)
        }

    /**
     * 封装开始采集脑波的数据
     * @param type MeditateType
     * @return ByteArray
     */
    fun <MeditateType> getStartCollectBrainDataCommand(type: MeditateType): ByteArray

    /**
     * 封装结束采集脑波的数据
     * @param type MeditateType
     * @return ByteArray
     */
    fun <MeditateType> getStopCollectBrainDataCommand(type: MeditateType): ByteArray
}
