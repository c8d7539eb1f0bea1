package unnamed;

import android.graphics.Bitmap;

/**
 * Two full-frame layers; both are drawn, each scaled to the whole frame.
 */
public final class WatermarkPair
{
  public final Bitmap large;
  public final Bitmap small;

  public WatermarkPair(Bitmap large, Bitmap small)
  {
    this.large = large;
    this.small = small;
  }
}
