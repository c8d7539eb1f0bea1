package app.tordavex.tordavex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ExportCallback;
import unnamed.ProgressListener;

/**
 * Puts videos on the Robolectric device, hears exports out and decodes what they wrote.
 */
final class Videos
{
  // A video is its metadata and a frame every 100 ms from 0 to its end. The stored frame's top
  // quarter is white, so that a turn shows.
  static void put(String path, int width, int height, int rotation, long durationMs, int color)
  {
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
    int[] pixels = new int[width * height];
    for(int i = 0; i < pixels.length; i++) pixels[i] = i < pixels.length / 4 ? Color.WHITE : color;
    Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    for(long timeMs = 0; timeMs <= durationMs; timeMs += 100) ShadowMediaMetadataRetriever.addFrame(path, timeMs * 1000, frame);
  }

  // Every frame of the MP4, in RGB.
  static List<Picture> decode(String path) throws Exception
  {
    FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(path)));
    List<Picture> frames = new ArrayList<>();
    for(Picture frame; (frame = grab.getNativeFrame()) != null; )
    {
      Picture rgb = Picture.createCropped(frame.getWidth(), frame.getHeight(), ColorSpace.RGB, frame.getCrop());
      ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
      frames.add(rgb);
    }
    return frames;
  }

  // Whether the pixels from x0 to x1 on row y hold the colour; H.264 is lossy, so within 40.
  static boolean rowHas(Picture picture, int y, int x0, int x1, int color)
  {
    byte[] data = picture.getPlaneData(0);
    for(int x = x0; x < x1; x++)
    {
      int at = 3 * (y * picture.getWidth() + x);
      if(Math.abs(data[at] + 128 - Color.red(color)) <= 40 && Math.abs(data[at + 1] + 128 - Color.green(color)) <= 40 && Math.abs(data[at + 2] + 128 - Color.blue(color)) <= 40) return true;
    }
    return false;
  }

  static boolean has(Picture picture, int x, int y, int color)
  {
    return rowHas(picture, y, x, x + 1, color);
  }

  /**
   * Prints and keeps what an export reports; await idles the main looper until its end is heard.
   */
  static final class Export implements ExportCallback, ProgressListener
  {
    final String name;
    final List<Integer> progress = new ArrayList<>();
    final List<Object> ends = new ArrayList<>();

    Export(String name)
    {
      this.name = name;
    }

    @Override
    public void onProgress(int percent)
    {
      System.out.println(name + ": " + percent + "%");
      progress.add(percent);
    }

    @Override
    public void onCompleted(String outputPath)
    {
      System.out.println(name + ": written " + outputPath);
      ends.add(outputPath);
    }

    @Override
    public void onError(Exception error)
    {
      System.out.println(name + ": failed, " + error);
      ends.add(error);
    }

    Export await() throws InterruptedException
    {
      while(ends.isEmpty())
      {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
      }
      return this;
    }
  }
}
