/*
 * Collects a sequence's items: empty when built from a TrackSelection, or the given MediaSources
 * in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SourceBuilder
{
  public final List<Object> items = new ArrayList<>();

  public SourceBuilder(TrackSelection tracks)
  {
  }

  public SourceBuilder(MediaSource[] items)
  {
    this.items.addAll(ArrayUtil.asList(items));
  }
}
