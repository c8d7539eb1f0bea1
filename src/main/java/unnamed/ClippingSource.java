package unnamed;

/**
 * An overlay effect: layers drawn over the item.
 */
public final class ClippingSource
{
  public final ArraySourceList overlays;

  public ClippingSource(ArraySourceList overlays)
  {
    this.overlays = overlays;
  }
}
