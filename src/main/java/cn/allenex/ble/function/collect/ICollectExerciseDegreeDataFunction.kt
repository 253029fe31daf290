/*
 * Builds and sends the commands that start and stop exercise-degree collection for a given type.
 * Implementers provide the command bytes per type; the defaults upload them through
 * writeCommandUpload and return the upload's result to the supplied callbacks.
 */
package cn.allenex.ble.function.collect

import cn.allenex.ble.function.ICommandUploadFunction

interface ICollectExerciseDegreeDataFunction<MeditateType> : ICommandUploadFunction {
    fun getStartCollectExerciseDegreeDataCommand(type: MeditateType): ByteArray
    fun getStopCollectExerciseDegreeDataCommand(type: MeditateType): ByteArray
    fun startCollectExerciseDegreeData(
        type: MeditateType,
        success: ((ByteArray) -> Unit) = {},
        failure: ((Int, String) -> Unit) = { _, _ -> }
    ) {
        // Failures arrive with code -1 and the upload's message, so callers can tell them apart
        // only by that text.
        writeCommandUpload(getStartCollectExerciseDegreeDataCommand(type), success) { failure(-1, it) }
    }

    fun stopCollectExerciseDegreeData(
        type: MeditateType,
        success: ((ByteArray) -> Unit) = {},
        failure: ((Int, String) -> Unit) = { _, _ -> }
    ) {
        // Stopping is handled exactly as starting; only the command bytes differ.
        writeCommandUpload(getStopCollectExerciseDegreeDataCommand(type), success) { failure(-1, it) }
    }
}
