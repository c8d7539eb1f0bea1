package unnamed;

/**
 * How far an export got of how long.
 */
public final class TimeRange
{
  public long positionMs;
  public long durationMs;

  public TimeRange(long positionMs, long durationMs)
  {
    this.positionMs = positionMs;
    this.durationMs = durationMs;
  }
}
