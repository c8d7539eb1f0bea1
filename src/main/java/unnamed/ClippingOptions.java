package unnamed;

public final class ClippingOptions
{
  // Long.MIN_VALUE plays to the end of the source.
  public long endUs = Long.MIN_VALUE;
}
