package unnamed;

/**
 * Parses a number, or gives null when the text is none.
 */
public final class NumberParser
{
  public static Integer parseInt(String text)
  {
    try
    {
      return Integer.parseInt(text);
    }
    catch(NumberFormatException e)
    {
      return null;
    }
  }

  public static Long parseLong(String text)
  {
    try
    {
      return Long.parseLong(text);
    }
    catch(NumberFormatException e)
    {
      return null;
    }
  }
}
