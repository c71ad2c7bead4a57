package app.util;

import java.util.Arrays;

public final class LogFormatter {

    /**
     * Formats the format string with the first arguments of the given array.
     *
     * @param args to be substituted into the format string.
     * @param referencedArgs the number of arguments passed to the format string
     * @param fmt the format string
     * @param classLog label of the formatted expression (not used)
     * @return the formatted string
     */
    public static String formatAndLog(Object[] args, int referencedArgs, String fmt, String classLog) {
        String formatted = String.format(fmt, Arrays.copyOf(args, referencedArgs));
        return formatted;
    }
}
