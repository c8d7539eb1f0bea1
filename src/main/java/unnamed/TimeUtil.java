package unnamed;

public final class TimeUtil
{
  // Long.MIN_VALUE (end of source) and -9223372036854775807L (unset) are markers, not times.
  public static long toMicros(long ms)
  {
    return ms == Long.MIN_VALUE || ms == -9223372036854775807L ? ms : ms * 1000;
  }
}
