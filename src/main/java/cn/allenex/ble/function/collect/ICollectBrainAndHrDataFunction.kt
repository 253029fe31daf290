/*
 * Builds and sends the commands that start and stop brain-and-heart-rate collection for a given
 * type. Implementers supply only the command bytes; the default methods pass those bytes to
 * writeCommandUpload and forward its success bytes unchanged.
 */
package cn.allenex.ble.function.collect

import cn.allenex.ble.function.ICommandUploadFunction

interface ICollectBrainAndHrDataFunction<MeditateType> : ICommandUploadFunction {
    fun getStartCollectBrainAndHrDataCommand(type: MeditateType): ByteArray
    fun getStopCollectBrainAndHrDataCommand(type: MeditateType): ByteArray
    fun startCollectBrainAndHrData(
        type: MeditateType,
        success: ((ByteArray) -> Unit) = {},
        failure: ((Int, String) -> Unit) = { _, _ -> }
    ) {
        // The upload's single-message failure becomes the caller's two-argument failure, with the
        // code always -1, so the code never tells failures apart.
        writeCommandUpload(
            getStartCollectBrainAndHrDataCommand(type),
            success) { failure(-1, it) }
    }

    fun stopCollectBrainAndHrData(
        type: MeditateType,
        success: ((ByteArray) -> Unit) = {},
        failure: ((Int, String) -> Unit) = { _, _ -> }
    ) {
        writeCommandUpload(
            getStopCollectBrainAndHrDataCommand(type),
            success) { failure(-1, it) }
    }
}
