/*
 * Holds raw bytes with an hr integer, overriding equals and hashCode so the array compares by
 * content.
 */
package cn.allenex.ble.device.tag.bean

data class BrainTagHrBean(
    val rawData: ByteArray,
    val hr: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BrainTagHrBean

        // Generated data-class equality would compare the array by reference instead.
        if (!rawData.contentEquals(other.rawData)) return false
        if (hr != other.hr) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawData.contentHashCode()
        result = 31 * result + hr
        return result
    }
}
