package unnamed;

public final class ClippingFactory
{
  private final ClippingOptions options;

  public ClippingFactory(ClippingOptions options)
  {
    this.options = options;
  }

  // A copy, so later changes to the options don't reach the item.
  public ClippingOptions toOptions()
  {
    ClippingOptions copy = new ClippingOptions();
    copy.endUs = options.endUs;
    return copy;
  }
}
