/*
 * A width and height in pixels; VideoEffects reads them as displayed sizes.
 */
package unnamed;

public final class SizePair
{
  public final int width;
  public final int height;

  public SizePair(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
}
