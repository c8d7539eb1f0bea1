package app.tordavex.tordavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The export jobs, run through MainActivity and checked on the decoded MP4.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest
{
  private static final int RED = Color.rgb(200, 40, 40);
  private static final int BLUE = Color.rgb(40, 40, 200);
  private static final int DISC = Color.rgb(18, 110, 82);
  private static final int CHECK = Color.rgb(29, 155, 240);
  private static final String MAIN = "/sdcard/main.mp4";
  private static final String PIP = "/sdcard/pip.mp4";

  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final String out = new File("target/export-test.mp4").getAbsolutePath();

  {
    // The main clip turns a quarter to 240x320; both are cut to the PiP clip's 1000 ms.
    Videos.put(MAIN, 320, 240, 90, 2000, RED);
    Videos.put(PIP, 160, 120, 0, 1000, BLUE);
  }

  @Test
  public void composesPictureInPicture() throws Exception
  {
    Picture frame = compose("pip");
    assertEquals(240, frame.getCroppedWidth());
    assertEquals(320, frame.getCroppedHeight());
    // The PiP clip spans x 158 to 230 and y 10 to 64, its top quarter white.
    assertTrue(Videos.has(frame, 194, 50, BLUE));
    assertTrue(Videos.has(frame, 60, 200, RED));
    // The stored top quarter stands at the right once turned.
    assertTrue(Videos.has(frame, 220, 200, Color.WHITE));
  }

  @Test
  public void composesSideBySide() throws Exception
  {
    Picture frame = compose("side");
    assertEquals(1080, frame.getCroppedWidth());
    assertEquals(960, frame.getCroppedHeight());
    // The main clip is 540x720 from y 120, the PiP clip 540x405 from y 278.
    assertTrue(Videos.has(frame, 200, 480, RED));
    assertTrue(Videos.has(frame, 480, 480, Color.WHITE));
    assertTrue(Videos.has(frame, 200, 60, Color.BLACK));
    assertTrue(Videos.has(frame, 810, 600, BLUE));
    assertTrue(Videos.has(frame, 810, 200, Color.BLACK));
  }

  @Test
  public void aMissingClipFails() throws Exception
  {
    Videos.Export export = new Videos.Export("missing");
    activity.composePictureInPicture(MAIN, "/sdcard/missing.mp4", out, "pip", export, export);
    Exception error = (Exception) export.await().ends.get(0);
    assertTrue(error instanceof IOException && error.getMessage().contains("/sdcard/missing.mp4"));
    export = new Videos.Export("missing");
    activity.exportWithWatermark("/sdcard/missing.mp4", out, "tordavex", false, export, export);
    assertTrue(export.await().ends.get(0) instanceof IOException);
  }

  @Test
  public void exportsWithTheBadgeAndCheckMark() throws Exception
  {
    Picture frame = watermark(true);
    // unit 10: the lower-left badge is 43 high from y 245, its disc centred at (31, 266); the
    // upper-right disc is centred at y 44; the check-mark circle follows the handle at y 276.
    assertTrue(Videos.rowHas(frame, 258, 20, 42, DISC));
    assertTrue(Videos.rowHas(frame, 36, 120, 240, DISC));
    assertTrue(Videos.has(frame, 120, 160, RED));
    assertTrue(Videos.rowHas(frame, 276, 60, 200, CHECK));
  }

  @Test
  public void exportsWithTheBadgeAlone() throws Exception
  {
    Picture frame = watermark(false);
    assertTrue(Videos.rowHas(frame, 258, 20, 42, DISC));
    assertFalse(Videos.rowHas(frame, 276, 60, 200, CHECK));
  }

  // Runs the export, checks its end, progress and length, and gives its first frame.
  private Picture compose(String layout) throws Exception
  {
    Videos.Export export = new Videos.Export(layout);
    activity.composePictureInPicture(MAIN, PIP, out, layout, export, export);
    return checked(export, 10);
  }

  private Picture watermark(boolean includeCheckMark) throws Exception
  {
    Videos.Export export = new Videos.Export("watermark");
    activity.exportWithWatermark(MAIN, out, "tordavex", includeCheckMark, export, export);
    return checked(export, 20);
  }

  private Picture checked(Videos.Export export, int frameCount) throws Exception
  {
    assertEquals(Collections.singletonList(out), export.await().ends);
    assertFalse(export.progress.isEmpty());
    List<Integer> sorted = new java.util.ArrayList<>(export.progress);
    Collections.sort(sorted);
    assertEquals(sorted, export.progress);
    List<Picture> frames = Videos.decode(out);
    assertEquals(frameCount, frames.size());
    return frames.get(0);
  }
}
