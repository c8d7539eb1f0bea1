package unnamed;

/**
 * A media item: its file and its clipping.
 */
public final class ProvidesMediaSource
{
  public final DataSourceFactory clipping;
  public final SourceMetadata metadata;

  public ProvidesMediaSource(String mediaId, DataSourceFactory clipping, SourceMetadata metadata, LoadConfig loadConfig, DefaultLoad defaultLoad, Defaults defaults)
  {
    this.clipping = clipping;
    this.metadata = metadata;
  }
}
