package unnamed;

import java.util.List;

/**
 * A sequence of items, played one after the other.
 */
public final class SequenceSource
{
  public static final TrackSelection DEFAULT_TRACKS = TrackSelection.create(0);
  public final List<Object> items;

  public SequenceSource(SourceBuilder builder)
  {
    items = builder.items;
  }
}
