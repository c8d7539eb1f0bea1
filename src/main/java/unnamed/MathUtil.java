/*
 * Rounds to the nearest int, halves up; NaN gives 0.
 */
package unnamed;

public final class MathUtil
{
  public static int round(float value)
  {
    return Math.round(value);
  }
}
