package unnamed;

import android.graphics.Bitmap;

/**
 * Two full-frame layers; both are drawn, each scaled to the whole frame.
 */
public final class WatermarkPair
{
  public final Bitmap lowerLeft;
  public final Bitmap upperRight;

  public WatermarkPair(Bitmap lowerLeft, Bitmap upperRight)
  {
    this.lowerLeft = lowerLeft;
    this.upperRight = upperRight;
  }
}
