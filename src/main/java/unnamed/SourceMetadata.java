/*
 * Keeps only the uri, whose path the export hands to MediaMetadataRetriever.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public final class SourceMetadata
{
  public final Uri uri;

  public SourceMetadata(Uri uri, String mimeType, Object drm, List streamKeys, ArraySourceList subtitles, Object tag, long imageDurationMs)
  {
    this.uri = uri;
  }
}
