package unnamed;

/**
 * An edited media item: the item and the effects drawn on it.
 */
public final class MediaSource
{
  public final ProvidesMediaSource item;
  public final MergingSource effects;

  public MediaSource(MediaSourceBuilder builder)
  {
    item = builder.item;
    effects = builder.topLayer;
  }
}
