/*
 * Appends String.format output to the builder and returns the builder's full text.
 */
package app.core;

public final class StringFormatter
{
   public static String appendFormatted(String format, final Object[] parameters, final StringBuilder sB)
   {
      sB.append(String.format(format, parameters));
      return sB.toString();
   }
}
