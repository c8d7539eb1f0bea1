package unnamed;

public final class ExportState
{
  // Set on the main looper when the export has ended.
  public volatile boolean done;
}
