package helpers;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Text helpers: checksums used as cache keys and human-readable sizes.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * CRC32 of the text's UTF-8 bytes as lowercase hex; a null text is taken as "null".
     */
    public static String computeCRC32(String text) {
        CRC32 crc = new CRC32();
        // String.valueOf turns null into "null", so null and "null" give the same checksum.
        crc.update(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        // Not zero-padded: a checksum with leading zeros gives fewer than 8 characters.
        return Long.toHexString(crc.getValue());
    }

    /**
     * Size in bytes as text with 1024-based units: "512 B", "1.5 KB", "2.0 MB", "1.1 GB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // E.g. 1536: one division gives 1.5 KB. Units stop at TB, so larger sizes stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
