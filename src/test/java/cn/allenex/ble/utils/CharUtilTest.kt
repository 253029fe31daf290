/*
 * Checks that converUnchart reads a byte as unsigned: 0 and 127 are unchanged, 0x80 gives 128 and
 * -1 gives 255.
 */
package cn.allenex.ble.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class CharUtilTest {

    @Test
    fun byteIsReadUnsigned() {
        assertEquals(0, CharUtil.converUnchart(0))
        assertEquals(127, CharUtil.converUnchart(0x7f))
        assertEquals(128, CharUtil.converUnchart(0x80.toByte()))
        assertEquals(255, CharUtil.converUnchart(-1))
    }
}
