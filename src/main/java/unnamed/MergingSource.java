/*
 * Keeps only the video effects list; the export casts each entry to ClippingSource and draws its
 * overlays.
 */
package unnamed;

/**
 * An item's effects.
 */
public final class MergingSource
{
  public static final MergingSource EMPTY = new MergingSource(ArraySourceList.EMPTY, ArraySourceList.EMPTY);
  public final ArraySourceList videoEffects;

  public MergingSource(ArraySourceList audioEffects, ArraySourceList videoEffects)
  {
    this.videoEffects = videoEffects;
  }
}
