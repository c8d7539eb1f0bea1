package unnamed;

// Passed on by MainActivity; nothing reads it.
public final class DefaultLoad
{
  public static final DefaultLoad DEFAULT = new DefaultLoad();
}
