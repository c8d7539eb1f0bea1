/*
 * Each run polls the transformer and reposts itself, until ExportListener sets the shared
 * ExportState to done. It must be posted to the handler once to begin.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs on the main looper: reports the export's progress every 100 ms until it has ended.
 */
public final class ExportCompletion implements Runnable
{
  private final ExportState state;
  private final Transformer transformer;
  private final TimeRange range;
  private final ExportCallback callback;
  private final Handler handler;

  public ExportCompletion(ExportState state, Activity activity, Transformer transformer, TimeRange range, ExportCallback callback, Handler handler, int kind)
  {
    this.state = state;
    this.transformer = transformer;
    this.range = range;
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    if(state.done) return;
    // Progress is position over duration times 100, so 500 of 2000 ms gives 25. getProgress is
    // false until the duration is above 0, so the division never sees zero.
    if(transformer.getProgress(range)) callback.onProgress((int) (range.positionMs * 100 / range.durationMs));
    handler.postDelayed(this, 100);
  }
}
