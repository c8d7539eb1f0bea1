package unnamed;

// Passed on by MainActivity; nothing reads it.
public final class Defaults
{
  public static final Defaults DEFAULT = new Defaults();
}
