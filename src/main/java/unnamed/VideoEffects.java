package unnamed;

import java.util.List;

/**
 * The compositor settings: the output size, and for each input (0 the PiP clip, 1 the main clip)
 * where its frame goes and how far it turns. Sizes are the displayed ones.
 */
public final class VideoEffects
{
  public final int outWidth;
  public final int outHeight;
  public final DefaultEffect[] effects;

  public VideoEffects(EditingParams params, int outWidth, int outHeight, List<SizePair> sizes, List<Integer> rotations, String layout)
  {
    this.outWidth = outWidth;
    this.outHeight = outHeight;
    SizePair pip = sizes.get(0);
    if(layout.equals("pip"))
    {
      // The PiP clip keeps its shape at 0.3 of the width, in the upper-right corner, with a margin
      // of 0.04 of the width on both sides.
      float top = 0.04f * outWidth / outHeight;
      float bottom = top + 0.3f * outWidth * pip.height / pip.width / outHeight;
      DefaultEffect main = params.effect;
      effects = new DefaultEffect[]{new DefaultEffect(0.66f, top, 0.96f, bottom, rotations.get(0)), new DefaultEffect(main.left, main.top, main.right, main.bottom, rotations.get(1))};
    }
    else
    {
      effects = new DefaultEffect[]{fitHalf(pip, 0.5f, rotations.get(0)), fitHalf(sizes.get(1), 0f, rotations.get(1))};
    }
  }

  // Fits the clip in the half of the frame that starts at left, keeping its shape, centred.
  private DefaultEffect fitHalf(SizePair size, float left, int rotation)
  {
    float scale = Math.min(outWidth / 2f / size.width, (float) outHeight / size.height);
    float width = size.width * scale / outWidth;
    float height = size.height * scale / outHeight;
    return new DefaultEffect(left + 0.25f - width / 2, 0.5f - height / 2, left + 0.25f + width / 2, 0.5f + height / 2, rotation);
  }
}
