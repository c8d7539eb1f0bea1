/*
 * Wraps an array as a fixed-size List that writes through to it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtil
{
  public static <T> List<T> asList(T[] array)
  {
    return Arrays.asList(array);
  }
}
