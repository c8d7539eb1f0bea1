package unnamed;

import java.util.List;

/**
 * A sequence of items, played one after the other.
 */
public final class SequenceSource
{
  public final List<Object> items;

  public SequenceSource(SourceBuilder builder)
  {
    items = builder.items;
  }
}
