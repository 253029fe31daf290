package cn.allenex.ble.utils;

public class CharUtil {

    // Reads the byte as an unsigned value in the range 0-255.
    public static int converUnchart(byte data) {
        // Masking drops sign extension, so byte -1 becomes 255.
        return (data) & 0xff;
    }

}
