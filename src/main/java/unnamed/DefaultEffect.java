package unnamed;

/**
 * Where one input goes: its bounds as fractions of the output frame, and how many degrees its
 * frame turns, clockwise, to stand as displayed.
 */
public final class DefaultEffect
{
  public static final DefaultEffect EFFECT = new DefaultEffect(0f, 0f, 1f, 1f, 0);
  public final float left;
  public final float top;
  public final float right;
  public final float bottom;
  public final int rotation;

  public DefaultEffect(float left, float top, float right, float bottom, int rotation)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.rotation = rotation;
  }
}
