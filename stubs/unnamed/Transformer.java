// Stand-in for the export engine, which runs on a device's hardware codecs and GPU. This one does
// the work on the JVM: frames from MediaMetadataRetriever at 10 a second, drawn with
// android.graphics and encoded to an H.264 MP4 by jcodec. It writes no audio.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class Transformer
{
  private final String videoMimeType;
  private final List<Listener> listeners;
  private volatile boolean running;
  private volatile long positionMs;
  private volatile long durationMs;

  Transformer(String videoMimeType, List<Listener> listeners)
  {
    this.videoMimeType = videoMimeType;
    this.listeners = listeners;
  }

  public interface Listener
  {
    void onCompleted();

    void onError(Exception error);
  }

  // Returns at once; the export runs on a worker thread and ends in one call to each listener.
  public void start(EditedSequence sequence, String outputPath)
  {
    running = true;
    new Thread(() -> {
      Exception error = null;
      try
      {
        export(sequence, outputPath);
      }
      catch(Exception e)
      {
        error = e;
      }
      running = false;
      for(Listener listener : listeners)
      {
        if(error == null) listener.onCompleted();
        else listener.onError(error);
      }
    }).start();
  }

  // Progress is available while the export runs and its length is known.
  public boolean getProgress(TimeRange range)
  {
    range.positionMs = positionMs;
    range.durationMs = durationMs;
    return running && range.durationMs > 0;
  }

  private void export(EditedSequence sequence, String outputPath) throws IOException
  {
    if(!"video/avc".equals(videoMimeType)) throw new IOException("Unsupported video MIME type: " + videoMimeType);
    int count = sequence.sequences.size();
    MediaSource[] items = new MediaSource[count];
    MediaMetadataRetriever[] retrievers = new MediaMetadataRetriever[count];
    long lengthMs = Long.MAX_VALUE;
    for(int i = 0; i < count; i++)
    {
      items[i] = (MediaSource) sequence.sequences.get(i).items.get(0);
      retrievers[i] = new MediaMetadataRetriever();
      retrievers[i].setDataSource(items[i].item.metadata.uri.getPath());
      long endUs = items[i].item.clipping.options.endUs;
      Long durationMs = NumberParser.parseLong(retrievers[i].extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      lengthMs = Math.min(lengthMs, endUs != Long.MIN_VALUE ? endUs / 1000 : durationMs != null ? durationMs : 0);
    }
    this.durationMs = lengthMs;
    int outWidth;
    int outHeight;
    DefaultEffect[] placements;
    if(sequence.videoEffects != null)
    {
      outWidth = sequence.videoEffects.outWidth;
      outHeight = sequence.videoEffects.outHeight;
      placements = sequence.videoEffects.effects;
    }
    else
    {
      // A single item fills an output of its displayed size, turned as its metadata says.
      Integer rotation = NumberParser.parseInt(retrievers[0].extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      int turn = rotation != null ? rotation : 0;
      Bitmap first = frame(retrievers[0], items[0], 0);
      outWidth = turn % 180 != 0 ? first.getHeight() : first.getWidth();
      outHeight = turn % 180 != 0 ? first.getWidth() : first.getHeight();
      placements = new DefaultEffect[]{new DefaultEffect(0f, 0f, 1f, 1f, turn)};
    }
    Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    RectF frameBounds = new RectF(0, 0, outWidth, outHeight);
    SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(outputPath), 10);
    // At least one frame, so a file without a known length still has to give its first.
    for(long timeMs = 0; timeMs == 0 || timeMs < lengthMs; timeMs += 100)
    {
      canvas.drawColor(0xff000000);
      // From the last input to the first, so the first lands on top.
      for(int i = count - 1; i >= 0; i--)
      {
        DefaultEffect effect = placements[i];
        float width = (effect.right - effect.left) * outWidth;
        float height = (effect.bottom - effect.top) * outHeight;
        canvas.save();
        canvas.translate((effect.left + effect.right) / 2 * outWidth, (effect.top + effect.bottom) / 2 * outHeight);
        canvas.rotate(effect.rotation);
        // The stored frame is turned to stand as displayed, so a quarter turn swaps its sides.
        float frameWidth = effect.rotation % 180 != 0 ? height : width;
        float frameHeight = effect.rotation % 180 != 0 ? width : height;
        canvas.drawBitmap(frame(retrievers[i], items[i], timeMs), null, new RectF(-frameWidth / 2, -frameHeight / 2, frameWidth / 2, frameHeight / 2), null);
        canvas.restore();
      }
      for(MediaSource item : items)
      {
        for(Object effect : item.effects.videoEffects)
        {
          for(Object layer : ((ClippingSource) effect).overlays)
          {
            canvas.drawBitmap(((WatermarkPair) layer).lowerLeft, null, frameBounds, null);
            canvas.drawBitmap(((WatermarkPair) layer).upperRight, null, frameBounds, null);
          }
        }
      }
      encoder.encodeNativeFrame(toPicture(output));
      positionMs = timeMs + 100;
    }
    encoder.finish();
    for(MediaMetadataRetriever retriever : retrievers) retriever.release();
  }

  private static Bitmap frame(MediaMetadataRetriever retriever, MediaSource item, long timeMs) throws IOException
  {
    Bitmap frame = retriever.getFrameAtTime(timeMs * 1000);
    if(frame == null) throw new IOException("No frame at " + timeMs + " ms in " + item.item.metadata.uri.getPath());
    return frame;
  }

  // jcodec keeps RGB samples as bytes less 128.
  private static Picture toPicture(Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    Picture picture = Picture.create(width, height, ColorSpace.RGB);
    byte[] data = picture.getPlaneData(0);
    for(int i = 0; i < pixels.length; i++)
    {
      data[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
      data[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
      data[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
    }
    return picture;
  }
}
