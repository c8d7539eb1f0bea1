package unnamed;

/**
 * The track types a sequence carries (1 audio, 2 video); the export reads none of them.
 */
public final class TrackSelection
{
  public static TrackSelection create(int count, Object... types)
  {
    return new TrackSelection();
  }
}
