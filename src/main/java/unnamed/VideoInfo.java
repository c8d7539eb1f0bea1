/*
 * Width and height as stored before the rotation, which is in degrees; length in milliseconds.
 */
package unnamed;

public final class VideoInfo
{
  public final int width;
  public final int height;
  public final int rotation;
  public final long durationMs;

  public VideoInfo(int width, int height, int rotation, long durationMs)
  {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.durationMs = durationMs;
  }
}
