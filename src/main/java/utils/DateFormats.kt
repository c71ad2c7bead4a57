package utils

/**
 * Parsing of configured values.
 */
object DateFormats {

    /**
     * The integer written in [value] (surrounding spaces ignored), or [default] when the text is
     * null, empty or not an integer. For example "3" gives 3 and "x" gives the default.
     */
    @JvmStatic
    fun toIntOrDefault(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default
}
