/*
 * Throws IllegalArgumentException on a false condition; the message is formatted from the template
 * and argument only then.
 */
package unnamed;

public final class Preconditions
{
  public static void checkArgument(boolean expression)
  {
    if(!expression) throw new IllegalArgumentException();
  }

  public static void checkArgument(boolean expression, String template, Object arg)
  {
    if(!expression) throw new IllegalArgumentException(String.format(template, arg));
  }
}
