/*
 * Lower-cases MIME types and tests their top-level type. The prefix tests are case-sensitive, so
 * "Video/mp4" passes only after normalize.
 */
package unnamed;

import java.util.Locale;

public final class MimeTypes
{
  // MIME types are case-insensitive.
  public static String normalize(String mimeType)
  {
    return mimeType.toLowerCase(Locale.ROOT);
  }

  public static boolean isVideo(String mimeType)
  {
    return mimeType.startsWith("video/");
  }

  public static boolean isAudio(String mimeType)
  {
    return mimeType.startsWith("audio/");
  }
}
