/*
 * Input to MediaSource; topLayer starts as EMPTY, so an item without effects has no null.
 */
package unnamed;

public final class MediaSourceBuilder
{
  public final ProvidesMediaSource item;
  public MergingSource topLayer = MergingSource.EMPTY;

  public MediaSourceBuilder(ProvidesMediaSource item)
  {
    this.item = item;
  }
}
