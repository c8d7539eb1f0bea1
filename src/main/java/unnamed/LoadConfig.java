package unnamed;

// Passed on by MainActivity; nothing reads it.
public final class LoadConfig
{
  public LoadConfig(ExtractorsFactory extractors)
  {
  }
}
