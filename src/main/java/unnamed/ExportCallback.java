/*
 * Takes whole-percent progress, which ExportCompletion sends on the main looper.
 */
package unnamed;

public interface ExportCallback
{
  void onProgress(int percent);
}
