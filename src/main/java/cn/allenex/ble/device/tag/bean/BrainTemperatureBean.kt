/*
 * Holds raw bytes with a float tem; equals and hashCode compare the array by content.
 */
package cn.allenex.ble.device.tag.bean

data class BrainTemperatureBean(
    val raw: ByteArray,
    val tem: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BrainTemperatureBean

        if (!raw.contentEquals(other.raw)) return false
        // This is a primitive float comparison, so a NaN tem never equals itself and such
        // instances stay unequal.
        if (tem != other.tem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = raw.contentHashCode()
        result = 31 * result + tem.hashCode()
        return result
    }
}
