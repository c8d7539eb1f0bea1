package unnamed;

// Passed on by MainActivity; nothing reads it.
public final class ExtractorsFactory
{
}
