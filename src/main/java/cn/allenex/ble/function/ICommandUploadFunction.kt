/*
 * Declares a single write of command bytes that reports bytes on success or a string on failure.
 */
package cn.allenex.ble.function

interface ICommandUploadFunction {
    companion object {
        private const val TAG = "ICommandUploadFunction"
    }

    fun writeCommandUpload(byteArray: ByteArray,
                           success: ((ByteArray)->Unit)? = {},
                           failure: ((String)->Unit)? = null)
}
