/*
 * Runs as a Robolectric JUnit test, so MainActivity and the shadowed media classes work on the
 * JVM.
 */
package app.tordavex.tordavex;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: puts two small videos on the device, launches MainActivity and runs its three
 * exports into target/example/, printing their progress and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
  @Test
  public void run() throws Exception
  {
    String main = "/sdcard/DCIM/main.mp4";
    String pip = "/sdcard/DCIM/pip.mp4";
    // Rotation 90 means the 640x360 frames stand as 360x640 once displayed.
    Videos.put(main, 640, 360, 90, 2000, Color.rgb(200, 70, 40));
    Videos.put(pip, 320, 240, 0, 1500, Color.rgb(40, 90, 200));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    File dir = new File("target/example").getAbsoluteFile();
    dir.mkdirs();
    // One Export serves as both the progress callback and the end listener, and is named for its
    // printed lines.
    Videos.Export export = new Videos.Export("picture-in-picture");
    activity.composePictureInPicture(main, pip, dir + "/pip.mp4", "pip", export, export);
    // start returns at once and the end arrives through the main looper, so without await the next
    // export, or the test itself, would run before this one ends.
    export.await();
    export = new Videos.Export("side by side");
    activity.composePictureInPicture(main, pip, dir + "/side-by-side.mp4", "side", export, export);
    export.await();
    export = new Videos.Export("watermark");
    activity.exportWithWatermark(main, dir + "/watermark.mp4", "tordavex", true, export, export);
    export.await();
  }
}
