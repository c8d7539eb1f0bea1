package unnamed;

import android.app.Activity;

/**
 * Hears the end of an export on the engine's thread and hands it on through the main looper.
 */
public final class ExportListener implements Transformer.Listener
{
  private final ExportState state;
  private final Activity activity;
  private final ProgressListener progressListener;
  private final String outputPath;

  public ExportListener(ExportState state, Activity activity, ProgressListener progressListener, String outputPath, int kind)
  {
    this.state = state;
    this.activity = activity;
    this.progressListener = progressListener;
    this.outputPath = outputPath;
  }

  @Override
  public void onCompleted()
  {
    activity.runOnUiThread(() -> {
      state.done = true;
      progressListener.onCompleted(outputPath);
    });
  }

  @Override
  public void onError(Exception error)
  {
    activity.runOnUiThread(() -> {
      state.done = true;
      progressListener.onError(error);
    });
  }
}
