/*
 * Checks that MainActivity launches from the manifest, reads video metadata with its fallbacks and
 * builds clipped sources, all on Robolectric's shadowed media metadata.
 */
package app.tordavex.tordavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.Arrays;
import java.util.List;

import unnamed.MediaSource;
import unnamed.VideoInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  @Test
  public void launchesFromTheManifest()
  {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("app.tordavex.tordavex", app.getPackageName());
    // getLaunchIntentForPackage finds the activity with a MAIN/LAUNCHER filter; without one in the
    // manifest, launcher is null.
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    // Building from the launch intent shows that the declared component starts.
    assertEquals(MainActivity.class, Robolectric.buildActivity(MainActivity.class, launcher).setup().get().getClass());
  }

  @Test
  public void readsVideoInfoWithItsFallBacks() throws Exception
  {
    Videos.put("/sdcard/a.mp4", 320, 240, 90, 1500, Color.RED);
    assertEquals(Arrays.asList(320, 240, 90, 1500L), info("/sdcard/a.mp4"));
    // A path with no metadata falls back to 720x1280, no turn and length 0.
    assertEquals(Arrays.asList(720, 1280, 0, 0L), info("/sdcard/unknown.mp4"));
    // Unparseable width and duration fall back too; height and rotation are unset here, so all
    // four defaults show.
    ShadowMediaMetadataRetriever.addMetadata("/sdcard/b.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "wide");
    ShadowMediaMetadataRetriever.addMetadata("/sdcard/b.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "long");
    assertEquals(Arrays.asList(720, 1280, 0, 0L), info("/sdcard/b.mp4"));
  }

  @Test
  public void buildsAClipCutAtItsEnd()
  {
    // 1500 ms becomes 1500000 microseconds, the end-of-source Long.MIN_VALUE passes through
    // unchanged, and a negative end is rejected.
    MediaSource source = MainActivity.buildMediaSource(1500, "/sdcard/a.mp4");
    assertEquals("/sdcard/a.mp4", source.item.metadata.uri.getPath());
    assertEquals(1500000L, source.item.clipping.options.endUs);
    assertEquals(Long.MIN_VALUE, MainActivity.buildMediaSource(Long.MIN_VALUE, "/sdcard/a.mp4").item.clipping.options.endUs);
    assertThrows(IllegalArgumentException.class, () -> MainActivity.buildMediaSource(-1, "/sdcard/a.mp4"));
  }

  /**
   * Flattens VideoInfo so that one assertEquals compares all four fields; durationMs is a long,
   * hence 1500L and 0L in the expectations.
   */
  private static List<Object> info(String path) throws Exception
  {
    VideoInfo info = MainActivity.readVideoInfo(path);
    return Arrays.asList(info.width, info.height, info.rotation, info.durationMs);
  }
}
